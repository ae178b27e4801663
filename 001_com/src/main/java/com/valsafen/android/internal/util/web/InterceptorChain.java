package com.valsafen.android.internal.util.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Web chain will execute one interceptor after the other. If one of the interceptors responds with
 * anything but a null, then that one will respond to the request and the rest of the interceptors
 * in the chain won't be taken into consideration.
 */
public class InterceptorChain implements WebInterceptor {

  private List<WebInterceptor> webInterceptors;

  public InterceptorChain(WebInterceptor... webInterceptors) {
    this.webInterceptors =
        webInterceptors == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(webInterceptors));
  }

  public void register(WebInterceptor webInterceptor) {
    this.webInterceptors.add(webInterceptor);
  }

  @Override
  public WebResponse shouldInterceptRequest(WebRequest webRequest) {
    for (WebInterceptor webInterceptor : webInterceptors) {
      WebResponse response = webInterceptor.shouldInterceptRequest(webRequest);
      if (response != null) {
        return response;
      }
    }
    return null;
  }
}
