/*
 * Builds a Juzu ApplicationDescriptor from this class once, at construction, and returns that same
 * descriptor from the getter.
 */
package org.welvelix.nps.portlet.npsForm;

import juzu.impl.plugin.application.descriptor.ApplicationDescriptor;

public class Application
{
  private final ApplicationDescriptor descriptor;

  public Application() throws Exception
  {
    this.descriptor = ApplicationDescriptor.create(this.getClass());
  }

  public ApplicationDescriptor getDescriptor()
  {
    return descriptor;
  }
}
