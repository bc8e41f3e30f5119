/*
 * Stores survey answers and name-value settings in two tables of an H2 database, using plain JDBC.
 * Each public method opens its own connection, runs one prepared statement and closes both through
 * try-with-resources, so no connection outlives a call. The first connect creates the tables if
 * they are missing. getData reads one type's answers, counts them by group and derives the NPS.
 */
package org.welvelix.nps.service;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welvelix.nps.dto.ScoreEntryDTO;

/**
 * Stores the answers and the settings of both portlets in an H2 database, by plain JDBC.
 */
public class NPSService {

  /**
   * Read once, when the class loads, so setting the property later has no effect; in H2, "~" means
   * the user's home directory.
   */
  private static final String URL = System.getProperty("nps.datasource.url", "jdbc:h2:~/nps");

  /**
   * A static flag shared by every instance. Two threads may both run the CREATE, but IF NOT EXISTS
   * makes the second one harmless.
   */
  private static volatile boolean created;

  private Connection connect() throws SQLException {
    Connection connection = DriverManager.getConnection(URL);
    if (!created) {
      // The column order set here is what the positional INSERT in saveScore and the column
      // indexes in getData depend on.
      connection.createStatement().execute("CREATE TABLE IF NOT EXISTS nps_score(user_id VARCHAR(255), type_id VARCHAR(255),"
          + " score INT, comment VARCHAR(4000), created TIMESTAMP);"
          + "CREATE TABLE IF NOT EXISTS nps_setting(name VARCHAR(255) PRIMARY KEY, setting_value VARCHAR(255))");
      created = true;
    }
    return connection;
  }

  /**
   * Binds the values to the placeholders by position, with the first value going to parameter 1.
   */
  private PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
    PreparedStatement statement = connection.prepareStatement(sql);
    for (int i = 0; i < values.length; i++) {
      statement.setObject(i + 1, values[i]);
    }
    return statement;
  }

  public String getSetting(String name, String defaultValue) throws SQLException {
    try (Connection connection = connect();
        ResultSet rs = prepare(connection, "SELECT setting_value FROM nps_setting WHERE name = ?", name).executeQuery()) {
      // name is the primary key, so at most one row comes back.
      return rs.next() ? rs.getString(1) : defaultValue;
    }
  }

  public void setSetting(String name, String value) throws SQLException {
    try (Connection connection = connect()) {
      // MERGE with KEY(name) is H2's upsert: it updates the row with the same name, or else
      // inserts one.
      prepare(connection, "MERGE INTO nps_setting KEY(name) VALUES(?, ?)", name, value).execute();
    }
  }

  public void saveScore(ScoreEntryDTO entry) throws SQLException {
    try (Connection connection = connect()) {
      // entry.getDate() must not be null here; the controller sets it just before this call.
      prepare(connection, "INSERT INTO nps_score VALUES(?, ?, ?, ?, ?)", entry.getUserId(), entry.getTypeId(),
          entry.getScore(), entry.getComment(), new Timestamp(entry.getDate().getTime())).execute();
    }
  }

  /**
   * The answers of one type, newest first, and their counts: promoters score 9 or 10, passives 7 or 8,
   * detractors 0 to 6.
   */
  public Map<String, Object> getData(String typeId) throws SQLException {
    List<ScoreEntryDTO> answers = new ArrayList<>();
    int promoters = 0, passives = 0, detractors = 0;
    try (Connection connection = connect();
        ResultSet rs = prepare(connection, "SELECT * FROM nps_score WHERE type_id = ? ORDER BY created DESC", typeId)
            .executeQuery()) {
      while (rs.next()) {
        ScoreEntryDTO answer = new ScoreEntryDTO();
        answer.setUserId(rs.getString(1));
        answer.setTypeId(rs.getString(2));
        // getInt turns a SQL NULL into 0, so a stored null score would count as a detractor.
        answer.setScore(rs.getInt(3));
        answer.setComment(rs.getString(4));
        answer.setDate(rs.getTimestamp(5));
        answers.add(answer);
        // Scores of 9 and 10 are promoters, 7 and 8 are passives, and everything lower is a
        // detractor.
        if (answer.getScore() >= 9) {
          promoters++;
        } else if (answer.getScore() >= 7) {
          passives++;
        } else {
          detractors++;
        }
      }
    }
    // LinkedHashMap keeps the JSON keys in insertion order: count, promoters, passives,
    // detractors, nps, answers.
    Map<String, Object> data = new LinkedHashMap<>();
    data.put("count", answers.size());
    data.put("promoters", promoters);
    data.put("passives", passives);
    data.put("detractors", detractors);
    // The NPS is the share of promoters minus the share of detractors, in percent, rounded to an
    // int. For example, 3 promoters and 1 detractor among 7 answers give 100×2/7 = 28.57, which
    // rounds to 29. With no answers the NPS is 0.
    data.put("nps", answers.isEmpty() ? 0 : Math.round(100f * (promoters - detractors) / answers.size()));
    data.put("answers", answers);
    return data;
  }
}
