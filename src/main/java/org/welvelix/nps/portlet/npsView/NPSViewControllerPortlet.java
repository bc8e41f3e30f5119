/*
 * Portlet entry point that points the Juzu portlet bridge at the application registered under the
 * npsView package name.
 */
package org.welvelix.nps.portlet.npsView;

import javax.portlet.PortletConfig;

import juzu.bridge.portlet.JuzuPortlet;

public class NPSViewControllerPortlet extends JuzuPortlet
{

  @Override
  protected String getApplicationName(PortletConfig config) {
    return "org.welvelix.nps.portlet.npsView";
  }

}
