/*
 * Typed handle for the npsView edit.gtmpl Groovy template. It is backed by an injected
 * TemplateService, and builder() and with() return the edit-specific Builder.
 */
package org.welvelix.nps.portlet.npsView.templates;

import javax.inject.Inject;

import juzu.impl.plugin.template.TemplateService;
import juzu.impl.plugin.template.metadata.TemplateDescriptor;
import juzu.impl.template.spi.juzu.dialect.gtmpl.GroovyTemplateStub;
import juzu.template.Template;

public class edit extends Template {

  @Inject
  public edit(TemplateService plugin) {
    super(plugin, "/org/welvelix/nps/portlet/npsView/templates/edit.gtmpl");
  }

  /**
   * Describes the template by the same resource path given to the constructor, along with this
   * class and the Groovy stub class.
   */
  public static final TemplateDescriptor DESCRIPTOR = new TemplateDescriptor(
      "/org/welvelix/nps/portlet/npsView/templates/edit.gtmpl",
      -7272468748489104807l,
      edit.class,
      GroovyTemplateStub.class);

  @Override
  public edit.Builder builder() {
    return new edit.Builder();
  }

  @Override
  public edit.Builder with() {
    return (edit.Builder)super.with();
  }

  /**
   * Non-static inner class, so each Builder is bound to the edit instance that created it.
   */
  public class Builder extends Template.Builder {
    public Builder() {
      super();
    }
  }
}
