package org.welvelix.nps.dto;

import java.util.Date;

/**
 * One answer to the survey, as the popup sends it and the results page reads it.
 */
public class ScoreEntryDTO {

  private String userId;

  private String typeId;

  private Integer score;

  private String comment;

  private Date date;

  public String getUserId() { return userId; }

  public void setUserId(String userId) { this.userId = userId; }

  public String getTypeId() { return typeId; }

  public void setTypeId(String typeId) { this.typeId = typeId; }

  public Integer getScore() { return score; }

  public void setScore(Integer score) { this.score = score; }

  public String getComment() { return comment; }

  public void setComment(String comment) { this.comment = comment; }

  public Date getDate() { return date; }

  public void setDate(Date date) { this.date = date; }
}
