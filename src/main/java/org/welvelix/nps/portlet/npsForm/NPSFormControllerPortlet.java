/*
 * Portlet entry point that points the Juzu portlet bridge at the application registered under the
 * npsForm package name.
 */
package org.welvelix.nps.portlet.npsForm;

import javax.portlet.PortletConfig;

import juzu.bridge.portlet.JuzuPortlet;

public class NPSFormControllerPortlet extends JuzuPortlet
{

  @Override
  protected String getApplicationName(PortletConfig config) {
    return "org.welvelix.nps.portlet.npsForm";
  }

}
