/*
 * Sends GET or POST calls to a remote interface through one shared RestTemplate, then turns each
 * reply body into the caller's type with one shared Jackson. Every call first passes its headers
 * through getHttpHeaders, which adds a newly made identity and its matching key, so each request
 * carries a fresh pair. Name-value pairs are joined onto the query string, while the
 * generic-params POST sends its params as a JSON body instead. Replies are always read as a String
 * first and then converted, so the RestTemplate's converters only decide how that text is decoded.
 */
package com.ixvera.inside.client;

import com.ixvera.framework.util.json.Jackson;
import com.ixvera.inside.client.holder.Authentication;
import com.ixvera.inside.client.holder.JacksonFactory;
import com.ixvera.inside.client.holder.NameValuePair;
import com.ixvera.inside.client.holder.RestTemplateFactory;

import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * 请求接口 POST/GET
 *
 */
public class InterfaceRequest {

	public static <M> M requestByGet(String interfaceUrl, Class<M> responseType) {
		return requestByGet(interfaceUrl, null, responseType);
	}

	public static <M> M requestByGet(String interfaceUrl, NameValuePair nameValuePair, Class<M> responseType) {
		return requestByGet(interfaceUrl, nameValuePair, responseType, null);
	}
	
	/**
	 * Sends a GET with a form content type and no body, carrying any parameters in the URL only.
	 */
	public static <M> M requestByGet(String interfaceUrl, NameValuePair nameValuePair, Class<M> responseType, HttpHeaders requestHeaders) {
		
		RestTemplate restTemplate = RestTemplateFactory.getRestTemplate();
		requestHeaders = getHttpHeaders(requestHeaders);
		
		requestHeaders.setContentType(MediaType.parseMediaType("application/x-www-form-urlencoded; charset=UTF-8"));
		HttpEntity<String> httpEntity = new HttpEntity<String>(requestHeaders);
		
		if(nameValuePair != null && !nameValuePair.isEmpty()){
    		if(interfaceUrl.indexOf("?") > 0){
    			interfaceUrl += "&" + nameValuePair.toString();
    		}else{
    			interfaceUrl += "?" + nameValuePair.toString();
    		}
        }
		URI uri = null;
		try {
			// The single-argument URI constructor does not encode, so the joined text must already
			// be a valid URI; a bad one surfaces as IllegalArgumentException wrapping the
			// URISyntaxException.
			uri = new URI(interfaceUrl);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
        ResponseEntity<String> resultResponseEntity = restTemplate.exchange(uri, HttpMethod.GET, httpEntity, String.class);
        String json = resultResponseEntity.getBody();
		return JacksonFactory.getJackson().toObject(json, responseType);
	}

	public static <M> M requestByPost(String interfaceUrl, Class<M> responseType) {
		return requestByPost(interfaceUrl, null, responseType);
	}
	
	public static <M> M requestByPost(String interfaceUrl, NameValuePair nameValuePair, Class<M> responseType) {
		return requestByPost(interfaceUrl, nameValuePair, responseType, null);
	}
	
	/**
	 * No content type is set here and the body is null, so the pairs travel only in the query
	 * string; URI.create throws IllegalArgumentException itself on a malformed URL.
	 */
	public static <M> M requestByPost(String interfaceUrl, NameValuePair nameValuePair, Class<M> responseType, HttpHeaders requestHeaders) {
		RestTemplate restTemplate = RestTemplateFactory.getRestTemplate();
		requestHeaders = getHttpHeaders(requestHeaders);
		
        if(nameValuePair != null && !nameValuePair.isEmpty()){
    		if(interfaceUrl.indexOf("?") > 0){
    			interfaceUrl += "&" + nameValuePair.toString();
    		}else{
    			interfaceUrl += "?" + nameValuePair.toString();
    		}
        }
        HttpEntity<String> httpEntity = new HttpEntity<String >(null, requestHeaders);
        String json = restTemplate.postForObject(URI.create(interfaceUrl), httpEntity, String.class);
        return JacksonFactory.getJackson().toObject(json, responseType);
	}
	
	public static <M, K> M requestByPost(String interfaceUrl, K params, Class<M> responseType) {
		return requestByPost(interfaceUrl, params, responseType, null);
	}
	
	public static <M, K> M requestByPost(String interfaceUrl, K params, Class<M> responseType, HttpHeaders requestHeaders) {
		RestTemplate restTemplate = RestTemplateFactory.getRestTemplate();
		requestHeaders = getHttpHeaders(requestHeaders);
		
		requestHeaders.setContentType(MediaType.parseMediaType("application/json; charset=UTF-8"));
		
		Jackson jackson = JacksonFactory.getJackson();
		// params become the JSON body through the same Jackson that later reads the reply.
		HttpEntity<String> httpEntity = new HttpEntity<String>(jackson.toJSON(params), requestHeaders);
		// Passing the URL as a String lets RestTemplate treat it as a URI template, unlike the
		// URI-based calls above.
		String json = restTemplate.postForObject(interfaceUrl, httpEntity, String.class);
        return jackson.toObject(json, responseType);
	}
	
	/**
	 * 获取http头
	 */
	private static HttpHeaders getHttpHeaders(HttpHeaders requestHeaders){
		// A new identity is drawn on each call and the key is derived from it, so the two headers
		// always match; headers passed in are changed in place, and set replaces any earlier value
		// for these three names.
		String identityCode = Authentication.identity();
    	String key = Authentication.getKey(identityCode);
    	
		if(requestHeaders == null){
			requestHeaders = new HttpHeaders();
		}
		
		requestHeaders.set("AuthenticationIdentity", identityCode);
		requestHeaders.set("AuthenticationKey", key);
		requestHeaders.set("Accept-Charset", "UTF-8");
		
		return requestHeaders;
	}
}
