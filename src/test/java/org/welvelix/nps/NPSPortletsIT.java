/*
 * Tests both portlets over HTTP. They load the rendered pages, take the resource and action URLs
 * from their HTML attributes, and call those URLs as the page's script would. Answers and settings
 * persist in one shared database across tests, so each test that saves answers uses a type id made
 * unique by System.nanoTime(). Each test also sets the results portlet's type before reading its
 * data.
 */
package org.welvelix.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/**
 * Drives both portlets over HTTP in the portlet container that the build starts, through the URLs they render.
 */
public class NPSPortletsIT {

  static final String FORM = "http://localhost:8080/nps/embed/NPSFormControllerPortlet";

  static final String VIEW = "http://localhost:8080/nps/embed/NPSViewControllerPortlet";

  /**
   * Appended to a portlet URL to open that portlet in edit mode.
   */
  static final String EDIT = ";javax.portlet.portlet_mode=edit";

  /**
   * Mirrors NPSFormController.DEFAULTS as a form body, in the same setting order; tests split it
   * at "&" into name=value pairs.
   */
  static final String DEFAULTS = "respondedCookiesExpiration=90&reportedCookiesExpiration=7&typeId=default"
      + "&firstDisplayDelay=5&displayPopup=true";

  /** Answers the status and the body; a given body is sent as a POST of the given type. */
  static String[] call(String url, String type, String body) throws IOException {
    // A null body sends a plain GET, and type is then unused.
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    if (body != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", type);
      connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    }
    int status = connection.getResponseCode();
    // For a status of 400 or more, getInputStream throws, so the body is read from the error
    // stream; this is how the 400 message reaches the tests.
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    return new String[] { "" + status, new String(in.readAllBytes(), StandardCharsets.UTF_8) };
  }

  static String get(String url) throws IOException {
    return call(url, null, null)[1];
  }

  static String post(String url, String form) throws IOException {
    return call(url, "application/x-www-form-urlencoded", form)[1];
  }

  static Map<String, Object> json(String url) throws IOException {
    // Jackson reads small JSON integers as Integer, which is why assertEquals(1, ...) matches the
    // counts.
    return new ObjectMapper().readValue(get(url), Map.class);
  }

  static String url(String page, String attribute) {
    // Takes the first attribute="..." in the page; the attribute name goes into the regex as it
    // is.
    Matcher matcher = Pattern.compile(attribute + "=\"([^\"]*)\"").matcher(page);
    // The attribute name is the failure message, so a missing attribute is named in the report.
    assertTrue(attribute, matcher.find());
    return matcher.group(1);
  }

  static String[] saveScore(String typeId, int score) throws IOException {
    // The fixed comment "c" plus the score lets a test recognise the answer it saved. The
    // application/json body is read into saveScore's ScoreEntryDTO by JsonEntityUnmarshaller.
    return call(url(get(FORM), "data-save"), "application/json",
        "{\"userId\":\"u1\",\"typeId\":\"" + typeId + "\",\"score\":" + score + ",\"comment\":\"c" + score + "\"}");
  }

  /** Sets the results page to the given type in its edit mode, and answers its edit page. */
  static String viewType(String typeId) throws IOException {
    // Loads the edit page to find its form's action URL, then posts the new type to it.
    return post(url(get(VIEW + EDIT), "action"), "typeId=" + typeId);
  }

  static Map<String, Object> data() throws IOException {
    return json(url(get(VIEW), "data-data"));
  }

  @Test
  public void formPageHoldsTheSurveyAndItsResourceUrls() throws Exception {
    String page = get(FORM);
    assertTrue(page.contains("How likely are you to recommend us?"));
    assertTrue(url(page, "data-context").contains("juzu.op=NPSFormController.getContext"));
    assertTrue(url(page, "data-save").contains("juzu.op=NPSFormController.saveScore"));
  }

  @Test
  public void formSettingsStartAtTheDefaultsAndAreUpdated() throws Exception {
    String page = get(FORM + EDIT);
    for (String setting : DEFAULTS.split("&")) {
      // Turns typeId=default into typeId" value="default, which matches an input whose value
      // follows its name attribute directly.
      assertTrue(setting, page.contains(setting.replace("=", "\" value=\"")));
    }
    // Changes respondedCookiesExpiration from 90 to 30 and typeId from default to shop.
    page = post(url(page, "action"), DEFAULTS.replace("90", "30").replace("=default", "=shop"));
    assertTrue(page.contains("typeId\" value=\"shop"));
    // The context is read before the defaults are restored, so the assertions check what was read,
    // and a failing assertion still leaves the defaults for the other tests.
    Map<String, Object> context = json(url(get(FORM), "data-context"));
    post(url(page, "action"), DEFAULTS);
    assertEquals("30", context.get("respondedCookiesExpiration"));
    assertEquals("shop", context.get("typeId"));
  }

  @Test
  public void getContextAnswersTheMktCookieAsTheVisitor() throws Exception {
    // The request has no signed-in user, so userId falls back to the cookie; "&" works because the
    // resource URL already has a query string.
    assertEquals("visitor42", json(url(get(FORM), "data-context") + "&mktCookie=visitor42").get("userId"));
  }

  @Test
  public void savedScoreIsShownByTheViewAndAnOutOfRangeScoreIsRefused() throws Exception {
    String typeId = "saved" + System.nanoTime();
    assertEquals("200", saveScore(typeId, 9)[0]);
    // Only the score of 9 is stored, so count is 1 and the NPS is round(100×(1−0)/1) = 100.
    String[] refused = saveScore(typeId, 11);
    assertEquals("400", refused[0]);
    assertEquals("The score must be 0 to 10", refused[1]);
    viewType(typeId);
    Map<String, Object> data = data();
    assertEquals(1, data.get("count"));
    assertEquals(100, data.get("nps"));
    // The answers are serialized as bean properties, so each one has a "comment" key.
    assertEquals("c9", ((List<Map<String, Object>>) data.get("answers")).get(0).get("comment"));
  }

  @Test
  public void viewPageHoldsItsResourceUrls() throws Exception {
    String page = get(VIEW);
    assertTrue(url(page, "data-bundle").contains("juzu.op=NPSViewController.getBundle"));
    assertTrue(url(page, "data-data").contains("juzu.op=NPSViewController.getData"));
  }

  @Test
  public void viewSettingSwitchesTheTypeGetDataReads() throws Exception {
    String typeId = "switched" + System.nanoTime();
    saveScore(typeId, 5);
    // The edit page rendered after the action shows the stored type.
    assertTrue(viewType(typeId).contains("value=\"" + typeId + "\""));
    assertEquals(1, data().get("count"));
    // The new type has no answers, so count drops to 0.
    viewType("other" + typeId);
    assertEquals(0, data().get("count"));
  }

  @Test
  public void getBundleAnswersTheLabels() throws Exception {
    Map<String, Object> labels = json(url(get(VIEW), "data-bundle"));
    assertEquals("Promoters", labels.get("promoters"));
    assertEquals("Comment", labels.get("comment"));
  }

  @Test
  public void getDataCountsEachScoreAtTheBoundariesOfItsGroup() throws Exception {
    String typeId = "counted" + System.nanoTime();
    viewType(typeId);
    // An empty type gives a count of 0 and an NPS of 0.
    assertEquals(0, data().get("count"));
    assertEquals(0, data().get("nps"));
    // The scores 0 and 6 are detractors, 7 and 8 passives, and 9 and 10 promoters, so each group
    // gets 2 and the NPS is round(100×(2−2)/6) = 0.
    for (int score : new int[] { 0, 6, 7, 8, 9, 10 }) {
      saveScore(typeId, score);
    }
    Map<String, Object> data = data();
    assertEquals(6, data.get("count"));
    assertEquals(2, data.get("detractors"));
    assertEquals(2, data.get("passives"));
    assertEquals(2, data.get("promoters"));
    assertEquals(0, data.get("nps"));
  }
}
