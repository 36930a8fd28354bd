// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds query pairs, body pairs, files and an optional preset entity, and builds a body only in
 * getEntity. Unlike xUtils 2's RequestParams, it has no header methods and no single name/value
 * adders, so callers can add pairs only as lists.
 */
public class RequestParams {
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;
	private String contentType;

	public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
		queryStringParams.addAll(nameValuePairs);
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		bodyParams.addAll(nameValuePairs);
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public String getContentType() {
		return contentType;
	}

	/** The set entity; else multipart (UTF-8 text fields) when there is a file; else a UTF-8 form; else null. */
	public HttpEntity getEntity() {
		if (bodyEntity != null)
			return bodyEntity;
		if (!fileParams.isEmpty()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(StandardCharsets.UTF_8);
			ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
			for (NameValuePair pair : bodyParams)
				builder.addTextBody(pair.getName(), pair.getValue(), text);
			for (Map.Entry<String, File> entry : fileParams.entrySet())
				builder.addBinaryBody(entry.getKey(), entry.getValue());
			return builder.build();
		}
		if (!bodyParams.isEmpty())
			return new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
		return null;
	}
}
