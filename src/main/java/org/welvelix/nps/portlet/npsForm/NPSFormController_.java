/*
 * Binds four NPSFormController methods to Juzu request phases. Each static ControllerHandler names
 * a target method, its phase and how its arguments are filled. The public static method beside
 * each handler turns caller values into a dispatch for that handler. getContext and saveScore run
 * as resource requests, updateSettings as an action and index as the view. DESCRIPTOR gathers the
 * four handlers into one controller descriptor.
 */
package org.welvelix.nps.portlet.npsForm;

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

import org.welvelix.nps.dto.ScoreEntryDTO;

public class NPSFormController_ {

  private static final Class<NPSFormController> TYPE = NPSFormController.class;

  /**
   * Resource handler for getContext(String), whose mktCookie argument is a single-valued String
   * request parameter of the same name.
   */
  private static final ControllerHandler<Phase.Resource> getContextHandler = new ControllerHandler(
      "NPSFormController.getContext",
      Phase.RESOURCE,
      TYPE,
      Tools.safeGetMethod(TYPE, "getContext", String.class),
      Arrays.<ControlParameter> asList(
          new PhaseParameter(
              "mktCookie",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null)));

  /**
   * Builds a resource dispatch carrying mktCookie as the handler's only parameter value.
   */
  public static Phase.Resource.Dispatch getContext(java.lang.String mktCookie) {
    return Request.createResourceDispatch(getContextHandler, mktCookie);
  }

  /**
   * Action handler for updateSettings; each of the five settings arrives as its own single-valued
   * String request parameter, listed in the same order as the method's five String parameters.
   */
  private static final ControllerHandler<Phase.Action> updateSettingsHandler = new ControllerHandler(
      "NPSFormController.updateSettings",
      Phase.ACTION,
      TYPE,
      Tools.safeGetMethod(
          TYPE,
          "updateSettings",
          String.class,
          String.class,
          String.class,
          String.class,
          String.class),
      Arrays.<ControlParameter> asList(
          new PhaseParameter(
              "respondedCookiesExpiration",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null),
          new PhaseParameter(
              "reportedCookiesExpiration",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null),
          new PhaseParameter(
              "typeId",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null),
          new PhaseParameter(
              "firstDisplayDelay",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null),
          new PhaseParameter(
              "displayPopup",
              java.lang.String.class,
              java.lang.String.class,
              Cardinality.SINGLE,
              null)));

  /**
   * Packs the five settings into an Object array in the order updateSettingsHandler declares its
   * parameters.
   */
  public static Phase.Action.Dispatch updateSettings(
      java.lang.String respondedCookiesExpiration,
      java.lang.String reportedCookiesExpiration,
      java.lang.String typeId,
      java.lang.String firstDisplayDelay,
      java.lang.String displayPopup) {
    return Request.createActionDispatch(
        updateSettingsHandler,
        new Object[] {
        respondedCookiesExpiration,
        reportedCookiesExpiration,
        typeId,
        firstDisplayDelay,
        displayPopup });
  }

  /**
   * The ScoreEntryDTO argument is a ContextualParameter named scoreEntry rather than a phase
   * parameter, so the caller supplies no value for it when building the dispatch.
   */
  private static final ControllerHandler<Phase.Resource> saveScoreHandler = new ControllerHandler(
      "NPSFormController.saveScore",
      Phase.RESOURCE,
      TYPE,
      Tools.safeGetMethod(TYPE, "saveScore", ScoreEntryDTO.class),
      Arrays.<ControlParameter> asList(
          new ContextualParameter(
              "scoreEntry",
              ScoreEntryDTO.class)));

  /**
   * Takes no arguments because saveScore's only parameter is contextual.
   */
  public static Phase.Resource.Dispatch saveScore() {
    return Request.createResourceDispatch(saveScoreHandler);
  }

  /**
   * View handler for index; its RequestContext is also contextual, which is why index() below
   * takes no arguments.
   */
  private static final ControllerHandler<Phase.View> indexHandler = new ControllerHandler(
      "NPSFormController.index",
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
   * Static fields initialize in textual order, so each handler must be declared above this line;
   * one declared below would still be null when it is added to this list.
   */
  public static final ControllerDescriptor DESCRIPTOR = new ControllerDescriptor(
      TYPE,
      Arrays.<ControllerHandler<?>>asList(
          getContextHandler,
          updateSettingsHandler,
          saveScoreHandler,
          indexHandler));
}
