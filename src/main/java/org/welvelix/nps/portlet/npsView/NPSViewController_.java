/*
 * Binds four NPSViewController methods to Juzu request phases. Each handler records the target
 * method, its phase and its parameters, and a static method beside it creates the matching
 * dispatch. getBundle and getData are resource requests with no parameters. updateSettings is an
 * action with one typeId parameter, and index is the view.
 */
package org.welvelix.nps.portlet.npsView;

import java.util.Arrays;

import juzu.impl.common.Cardinality;
import juzu.impl.common.Tools;
import juzu.impl.plugin.controller.descriptor.ControllerDescriptor;
import juzu.impl.request.ContextualParameter;
import juzu.impl.request.ControlParameter;
import juzu.impl.request.ControllerHandler;
import juzu.impl.request.PhaseParameter;
import juzu.impl.request.Request;
import juzu.request.Phase;
import juzu.request.RequestContext;

public class NPSViewController_ {

  private static final Class<NPSViewController> TYPE = NPSViewController.class;

  /**
   * Resource handler for the no-argument getBundle, so its parameter list is empty.
   */
  private static final ControllerHandler<Phase.Resource> getBundleHandler = new ControllerHandler(
      "NPSViewController.getBundle",
      Phase.RESOURCE,
      TYPE,
      Tools.safeGetMethod(TYPE, "getBundle"),
      Arrays.<ControlParameter> asList());

  public static Phase.Resource.Dispatch getBundle() {
    return Request.createResourceDispatch(getBundleHandler);
  }

  /**
   * Resource handler for the no-argument getData; like getBundle, it needs no request parameters.
   */
  private static final ControllerHandler<Phase.Resource> getDataHandler = new ControllerHandler(
      "NPSViewController.getData",
      Phase.RESOURCE,
      TYPE,
      Tools.safeGetMethod(TYPE, "getData"),
      Arrays.<ControlParameter> asList());

  public static Phase.Resource.Dispatch getData() {
    return Request.createResourceDispatch(getDataHandler);
  }

  /**
   * Action handler for updateSettings(String), reading typeId as one single-valued String request
   * parameter.
   */
  private static final ControllerHandler<Phase.Action> updateSettingsHandler = new ControllerHandler(
      "NPSViewController.updateSettings",
      Phase.ACTION,
      TYPE,
      Tools.safeGetMethod(TYPE, "updateSettings", String.class),
      Arrays.<ControlParameter> asList(
          new PhaseParameter(
              "typeId",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null)));

  public static Phase.Action.Dispatch updateSettings(java.lang.String typeId) {
    return Request.createActionDispatch(updateSettingsHandler, typeId);
  }

  /**
   * View handler whose RequestContext argument is contextual, so index() below passes no values.
   */
  private static final ControllerHandler<Phase.View> indexHandler = new ControllerHandler(
      "NPSViewController.index",
      Phase.VIEW,
      TYPE,
      Tools.safeGetMethod(TYPE, "index", RequestContext.class),
      Arrays.<ControlParameter> asList(
          new ContextualParameter(
              "requestContext",
              RequestContext.class)));

  public static Phase.View.Dispatch index() {
    return Request.createViewDispatch(indexHandler);
  }

  /**
   * Static fields initialize in textual order, so each handler must be declared above this point
   * or it would enter the list as null.
   */
  public static final ControllerDescriptor DESCRIPTOR = new ControllerDescriptor(
      TYPE,
      Arrays.<ControllerHandler<?>>asList(
          getBundleHandler,
          getDataHandler,
          updateSettingsHandler,
          indexHandler));
}
