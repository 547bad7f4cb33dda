/*
 * Supplies the single RestTemplate used by InterfaceRequest, built lazily on the first request.
 * Spring passes the application context into a static field through ApplicationContextAware. If a
 * bean named "restTemplate" exists at the first call, that bean is reused; otherwise a plain one
 * is created. Either way its converter list is replaced with one that reads strings as UTF-8. A
 * call made before Spring sets the context builds a standalone template, which is then kept for
 * the life of the class.
 */
package com.ixvera.inside.client.holder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 接口的请求类工厂
 *
 */
@Component
public class RestTemplateFactory implements ApplicationContextAware{

	private static ApplicationContext applicationContext = null;
	
	private static volatile RestTemplate restTemplate = null;

	/**
	 * Double-checked locking: the volatile field lets the unlocked check see a fully built
	 * template, and the check inside the lock stops two threads from building it twice.
	 */
	public static RestTemplate getRestTemplate() {
		if (restTemplate == null) {
			synchronized (RestTemplateFactory.class) {
				if (restTemplate == null) {
					RestTemplate template;
					if (applicationContext != null && applicationContext.containsBean("restTemplate")) {
						// The Spring bean is changed in place, so every other holder of it also
						// gets the new converters.
						template = (RestTemplate) applicationContext.getBean("restTemplate");
					}else{
						template = new RestTemplate();
					}
					
					//解决乱码问题
					List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();  
				     
					messageConverters.add(new ByteArrayHttpMessageConverter());  
					
			        FormHttpMessageConverter form = new FormHttpMessageConverter();  
			        // Spring's StringHttpMessageConverter defaults to ISO-8859-1, so UTF-8 is
			        // given here to decode the String replies InterfaceRequest asks for.
			        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter(Charset.forName("UTF-8"));
			              
			        FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();  
			        List<HttpMessageConverter<?>> list = new ArrayList<HttpMessageConverter<?>>();  
			        list.add(stringHttpMessageConverter);  
			        list.add(new ResourceHttpMessageConverter());  
			        list.add(new ByteArrayHttpMessageConverter());  
			        // String parts of form and multipart bodies are written through the UTF-8
			        // converter.
			        formHttpMessageConverter.setPartConverters(list);  
			        messageConverters.add(formHttpMessageConverter);  
			      
			        messageConverters.add(stringHttpMessageConverter);  
			        messageConverters.add(form);  
			        messageConverters.add(new MappingJackson2HttpMessageConverter());  
			        // This replaces the template's whole converter list rather than adding to it.
			        template.setMessageConverters(messageConverters);  
			        restTemplate = template;
				}
			}
		}

		return restTemplate;
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring calls this after registering the component; the static field lets the static
		// getRestTemplate reach the context.
		RestTemplateFactory.applicationContext = applicationContext;
	}

	public static ApplicationContext getApplicationContext(){
		return applicationContext;
	}
}
