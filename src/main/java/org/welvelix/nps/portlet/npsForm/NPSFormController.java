/*
 * Serves the survey popup portlet: in view mode it renders the index template, and in edit mode it
 * renders a form filled with five stored settings, whose action stores all five and renders the
 * index view again. Two resources serve the popup's script. getContext answers the settings and a
 * visitor id as JSON, and saveScore checks one answer, stamps it with the server time and stores
 * it. Settings live in NPSService and are read again on each call, so a change shows on the next
 * request.
 */
package org.welvelix.nps.portlet.npsForm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.portlet.PortletMode;

import com.fasterxml.jackson.databind.ObjectMapper;

import juzu.Action;
import juzu.Path;
import juzu.Resource;
import juzu.Response;
import juzu.View;
import juzu.bridge.portlet.JuzuPortlet;
import juzu.impl.request.Request;
import juzu.request.RequestContext;
import juzu.template.Template;

import org.welvelix.nps.dto.ScoreEntryDTO;
import org.welvelix.nps.service.NPSService;

/**
 * The survey popup, its settings, and the answers it sends.
 */
public class NPSFormController {

  /**
   * SETTINGS and DEFAULTS are parallel arrays, and updateSettings builds its values array in the
   * same order, so entry i of each belongs together; reordering one without the others pairs names
   * with the wrong values.
   */
  static final String[] SETTINGS = { "respondedCookiesExpiration", "reportedCookiesExpiration", "typeId",
      "firstDisplayDelay", "displayPopup" };

  static final String[] DEFAULTS = { "90", "7", "default", "5", "true" };

  @Inject
  NPSService service;

  @Inject
  @Path("index.gtmpl")
  Template index;

  @Inject
  @Path("edit.gtmpl")
  Template edit;

  /**
   * Makes one database read per setting; getSetting answers the default only when no row exists
   * for that name. All values stay strings, so respondedCookiesExpiration is "90" and not 90, both
   * in the edit template and in getContext's JSON.
   */
  private Map<String, Object> settings() throws Exception {
    Map<String, Object> settings = new HashMap<>();
    for (int i = 0; i < SETTINGS.length; i++) {
      settings.put(SETTINGS[i], service.getSetting(SETTINGS[i], DEFAULTS[i]));
    }
    return settings;
  }

  @View
  public Response index(RequestContext requestContext) throws Exception {
    // Only an EDIT mode property selects the edit page; any other mode, or none, renders the popup
    // without parameters.
    return PortletMode.EDIT.equals(requestContext.getProperty(JuzuPortlet.PORTLET_MODE)) ? edit.ok(settings()) : index.ok();
  }

  @Action
  public Response.View updateSettings(String respondedCookiesExpiration, String reportedCookiesExpiration, String typeId,
      String firstDisplayDelay, String displayPopup) throws Exception {
    // Each value is stored as given; a null one still makes a row, and getSetting then answers
    // null rather than the default.
    String[] values = { respondedCookiesExpiration, reportedCookiesExpiration, typeId, firstDisplayDelay, displayPopup };
    for (int i = 0; i < SETTINGS.length; i++) {
      service.setSetting(SETTINGS[i], values[i]);
    }
    // The test shows that after this action the edit page is rendered again, holding the values
    // just stored.
    return NPSFormController_.index();
  }

  /**
   * The visitor is the signed-in user, else the one the mktCookie names.
   */
  @Resource
  public Response getContext(String mktCookie) throws Exception {
    Map<String, Object> context = settings();
    // A signed-in user wins even when a mktCookie is sent; with neither of them, userId is null in
    // the JSON.
    String user = Request.getCurrent().getSecurityContext().getRemoteUser();
    context.put("userId", user != null ? user : mktCookie);
    // The key order follows the HashMap, not SETTINGS, so the script must read the JSON by name.
    return Response.ok(new ObjectMapper().writeValueAsString(context)).withMimeType("application/json");
  }

  @Resource
  public Response saveScore(ScoreEntryDTO scoreEntry) throws Exception {
    // The null checks come before the comparisons, which would otherwise throw on unboxing; scores
    // 0 and 10 pass, and 11 answers 400 with the range message.
    if (scoreEntry == null || scoreEntry.getScore() == null
        || scoreEntry.getScore() < 0 || scoreEntry.getScore() > 10) {
      return Response.content(400, scoreEntry == null ? "No answer was sent" : "The score must be 0 to 10");
    }
    // Any date the client sent is overwritten here, and NPSService.saveScore reads
    // getDate().getTime(), so the date must be set first.
    scoreEntry.setDate(new Date());
    service.saveScore(scoreEntry);
    return Response.ok();
  }
}
