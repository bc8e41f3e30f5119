/*
 * Serves the results portlet: view mode renders the index page, and edit mode renders a form with
 * a single setting, the type id whose answers are shown, which the action stores. Two resources
 * answer JSON for the page's script: the labels of the injected bundle, and NPSService.getData's
 * summary for the stored type. The type is kept under its own key, so this portlet and the survey
 * form choose types independently.
 */
package org.welvelix.nps.portlet.npsView;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.inject.Inject;
import javax.portlet.PortletMode;

import com.fasterxml.jackson.databind.ObjectMapper;

import juzu.Action;
import juzu.Path;
import juzu.Resource;
import juzu.Response;
import juzu.View;
import juzu.bridge.portlet.JuzuPortlet;
import juzu.request.RequestContext;
import juzu.template.Template;

import org.welvelix.nps.service.NPSService;

/**
 * The results of the survey, for one type of answer.
 */
public class NPSViewController {

  /**
   * The prefix keeps this key apart from the form's "typeId" in the shared nps_setting table.
   */
  static final String TYPE_ID = "view.typeId";

  @Inject
  NPSService service;

  @Inject
  ResourceBundle bundle;

  @Inject
  @Path("index.gtmpl")
  Template index;

  @Inject
  @Path("edit.gtmpl")
  Template edit;

  private String typeId() throws Exception {
    return service.getSetting(TYPE_ID, "default");
  }

  private static Response json(Object value) throws Exception {
    return Response.ok(new ObjectMapper().writeValueAsString(value)).withMimeType("application/json");
  }

  @View
  public Response index(RequestContext requestContext) throws Exception {
    // The edit page gets only the stored type id, or "default" if none was saved.
    return PortletMode.EDIT.equals(requestContext.getProperty(JuzuPortlet.PORTLET_MODE))
        ? edit.with().set("typeId", typeId()).ok() : index.ok();
  }

  @Action
  public Response.View updateSettings(String typeId) throws Exception {
    service.setSetting(TYPE_ID, typeId);
    // Renders the index view next, which in edit mode shows the stored type again.
    return NPSViewController_.index();
  }

  @Resource
  public Response getBundle() throws Exception {
    Map<String, String> labels = new HashMap<>();
    // Copies the bundle into a map so that Jackson writes a JSON object; keySet also yields the
    // keys of any parent bundle.
    for (String key : bundle.keySet()) {
      labels.put(key, bundle.getString(key));
    }
    return json(labels);
  }

  @Resource
  public Response getData() throws Exception {
    // The type is read on every call, so a type stored by updateSettings applies from the next
    // getData on.
    return json(service.getData(typeId()));
  }
}
