/**
 * Marks this package, holding the results controller, as a Juzu application.
 */
@juzu.Application
package org.welvelix.nps.portlet.npsView;
