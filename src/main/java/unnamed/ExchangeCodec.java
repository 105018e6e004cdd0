/*
 * Defines the codec for one HTTP exchange: writing request headers and a body sink, flushing and
 * finishing the request, reading response headers and body, and cancelling.
 */
package unnamed;

import java.net.ProtocolException;

public interface ExchangeCodec {
  ByteSink createRequestBody(HttpRequest request, long contentLength);

  void writeRequestHeaders(HttpRequest request) throws RequestWriteException;

  void flushRequest();

  void finishRequest();

  HttpResponse.Builder readResponseHeaders(boolean expectContinue) throws ProtocolException, ResponseReadException;

  HttpResponseBody openResponseBody(HttpResponse response);

  void cancel();
}
