/*
 * Volley error callback for one request: wraps the VolleyError as the payload of a failed response
 * event of the handler's chosen class and posts it through the handler. Nothing is written to the
 * cache on error.
 */
package com.baidu.dutube.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.dutube.request.BaseRequestHandler.NetworkRequestEvent;
import com.baidu.dutube.request.BaseRequestHandler.ResponseEvent;

class ErrorResponseListener implements Response.ErrorListener{

		final BaseRequestHandler handler;
		final NetworkRequestEvent event;
		final Class responseClass;
		
		ErrorResponseListener(BaseRequestHandler handler, NetworkRequestEvent event, Class responseClass) {
			this.handler = handler;
			this.event = event;
			this.responseClass = responseClass;
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			ResponseEvent result = handler.buildResponse(event, false, 
					error, responseClass);
			
			handler.post(result);
	}
}
