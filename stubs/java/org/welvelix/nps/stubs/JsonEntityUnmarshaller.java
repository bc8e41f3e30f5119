// Stand-in for a Juzu JSON plugin, which no registry serves: reads an application/json request body with
// Jackson into the handler's contextual arguments that are still unset.
package org.welvelix.nps.stubs;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import juzu.impl.common.Tools;
import juzu.impl.request.ContextualParameter;
import juzu.impl.request.EntityUnmarshaller;
import juzu.request.ClientContext;
import juzu.request.RequestParameter;

public class JsonEntityUnmarshaller extends EntityUnmarshaller {

  private static final ObjectMapper MAPPER = new ObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  @Override
  public boolean accept(String mediaType) {
    return "application/json".equals(mediaType);
  }

  @Override
  public void unmarshall(String mediaType, ClientContext context,
      Iterable<Map.Entry<ContextualParameter, Object>> contextualArguments,
      Map<String, RequestParameter> parameterArguments) throws IOException {
    byte[] body = Tools.bytes(context.getInputStream());
    for (Map.Entry<ContextualParameter, Object> argument : contextualArguments) {
      Class<?> type = argument.getKey().getType();
      if (body.length > 0 && argument.getValue() == null && !type.getName().startsWith("juzu.")) {
        argument.setValue(MAPPER.readValue(body, type));
      }
    }
  }
}
