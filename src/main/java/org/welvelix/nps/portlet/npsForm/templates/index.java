/*
 * Typed handle for the npsForm index.gtmpl Groovy template. It is backed by an injected
 * TemplateService, and builder() and with() return the index-specific Builder.
 */
package org.welvelix.nps.portlet.npsForm.templates;

import javax.inject.Inject;

import juzu.impl.plugin.template.TemplateService;
import juzu.impl.plugin.template.metadata.TemplateDescriptor;
import juzu.impl.template.spi.juzu.dialect.gtmpl.GroovyTemplateStub;
import juzu.template.Template;

public class index extends Template {

  @Inject
  public index(TemplateService plugin) {
    super(plugin, "/org/welvelix/nps/portlet/npsForm/templates/index.gtmpl");
  }

  /**
   * Describes the template by the same resource path passed to the constructor, together with this
   * class and the Groovy stub class.
   */
  public static final TemplateDescriptor DESCRIPTOR = new TemplateDescriptor(
      "/org/welvelix/nps/portlet/npsForm/templates/index.gtmpl",
      -6017410198529401336l,
      index.class,
      GroovyTemplateStub.class);

  @Override
  public index.Builder builder() {
    return new index.Builder();
  }

  @Override
  public index.Builder with() {
    return (index.Builder)super.with();
  }

  /**
   * Non-static inner class, so every Builder belongs to the index instance that created it.
   */
  public class Builder extends Template.Builder {
    public Builder() {
      super();
    }
  }
}
