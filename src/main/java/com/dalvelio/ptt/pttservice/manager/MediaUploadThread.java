/*
 * Performs one media upload on its own thread. upload writes a multipart/form-data POST with the
 * text fields from params followed by the file bytes, reads the whole reply, and parseResponse
 * pulls the "info" and "resid" elements from it as XML. A reply with info "ok" (in any case) and a
 * non-empty resid marks the record succeeded; anything else marks it failed. cancelUpload, called
 * from MediaUploadManager, disconnects and clears connection, and upload's catch uses that null
 * connection to report a cancel instead of a failure. Every outcome is posted to the manager as a
 * MediaUploadEvent.
 */
package com.dalvelio.ptt.pttservice.manager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.pttservice.event.MediaUploadEvent;
import com.dalvelio.ptt.pttservice.event.MediaUploadState;

class MediaUploadThread extends Thread
{
	final MediaUploadManager manager;
	private String url;
	private Map params;
	private int uploadType;
	private byte[] fileData;
	private MediaUploadEntity record;
	/**
	 * Shared between the upload thread and the thread calling cancelUpload; null after a cancel.
	 */
	HttpURLConnection connection;
	
	public MediaUploadThread(MediaUploadManager manager, String URL, Map params, byte[] fileData, MediaUploadEntity rec)
	{
		this.manager = manager;
		this.url = URL;
		this.params = params;
		this.fileData = fileData;
		this.record = rec;
		this.uploadType = rec.getMediaType();
	}
	
	/**
	 * A missing element leaves its field as UploadResult's empty string; for
	 * <info>ok</info><resid>42</resid> the result has info "ok" and resId "42".
	 */
	public UploadResult parseResponse(String res) throws IOException, ParserConfigurationException, SAXException
	{
		UploadResult ret = new UploadResult(manager);
		
		Document doc = null;
		InputStream is = new ByteArrayInputStream(res.getBytes("UTF-8"));
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(ParserConfigurationException e)
		{
			// Where the feature is not supported, entity references are left unexpanded instead.
			dbf.setExpandEntityReferences(false);
		}
  	    DocumentBuilder db = dbf.newDocumentBuilder();
  	    doc = db.parse(is);
  	    Element root = doc.getDocumentElement();
  	    NodeList nl = root.getElementsByTagName("info");
  	    
  	    if(nl != null)
  	    {
  	    	// Only the first matching element is read, and only its first child's value, so the
  	    	// element's text must be its first child.
  	    	Node n = nl.item(0);
  	    	if(n instanceof Element)
  	    	{
  	    		// An empty element has no child, and the exception from the next line ends up in
  	    		// upload's catch as a failure.
  	    		n = n.getFirstChild();
  	    		ret.info = n.getNodeValue();
  	    	}
  	    }
  	    
  	    nl = root.getElementsByTagName("resid");
  	    if(nl != null)
  	    {
  	    	Node n = nl.item(0);
  	    	if(n instanceof Element)
  	    	{
  	    		n = n.getFirstChild();
  	    		ret.resId = n.getNodeValue();
  	    	}
  	    }
  	    
		return ret;
	}
	
	public Long getRecordId()
	{
		return this.record.getId();
	}
	
	public MediaUploadEntity getRecord()
	{
		return this.record;
	}
	
	public void cancelUpload()
	{
		manager.logger.info("MediaUploadThread cancelUpload");
		try
		{
			if(this.connection != null)
			{
				this.connection.disconnect();
				this.connection = null;
			}
		}
		catch(Exception e)
		{
			manager.logger.error(e.getMessage());
		}
	}
	
	public void upload()
	{
		try
		{
            this.connection = (HttpURLConnection) (new URL(this.url)).openConnection();
            
            String BOUNDARY = "---------7d4a6d158c9"; // 数据分隔线  
            this.connection.setDoOutput(true); // 需要输出  
            this.connection.setDoInput(true); // 需要输入  
            this.connection.setUseCaches(false); // 不允许缓存  
            this.connection.setRequestMethod("POST"); // 设置POST方式连接 
            this.connection.setRequestProperty("connection", "Closed"); 

            // 设置请求头参数  
            this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            this.connection.setRequestProperty("Accept", "*/*");
            // Connect and read each wait at most 15 seconds; a timeout reaches the catch as a
            // failure.
            this.connection.setReadTimeout(15000);
            this.connection.setConnectTimeout(15000);
            
            DataOutputStream dos = new DataOutputStream(this.connection.getOutputStream());  
            
            // Closing delimiter: CRLF, two dashes, the boundary and two more dashes.
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            
            //写文本参数  
            Iterator iter = params.entrySet().iterator();
            while(iter.hasNext())
            {
            	Map.Entry entry = (Map.Entry)iter.next();
                // This literal equals "--" followed by BOUNDARY, the opening delimiter of each
                // text part.
                String temp1 = "-----------7d4a6d158c9" + "\r\n";
            	
                String temp = "Content-Disposition: form-data;name=\"" + (String)entry.getKey() + "\"";
                temp += "\r\n";
                temp += "\r\n";
                temp += (String)entry.getValue();
                temp = temp1 + temp;
                dos.write(temp.getBytes());
                dos.write("\r\n".getBytes());      
            }
            
            // 写图片参数  
            StringBuilder imgParamSB = new StringBuilder();  
            // 上传的表单参数部分  
            imgParamSB.append("--");  
            imgParamSB.append(BOUNDARY);
            imgParamSB.append("\r\n");
            
            // Type 0 is sent as a JPEG file part and type 1 as a 3gp one; any other type gets no
            // part headers before the bytes.
            if(0 == this.uploadType)
            {
            	imgParamSB.append("Content-Disposition: form-data;name=\"upload\";filename=\"AirTalkee.jpg\"\r\n");
            	imgParamSB.append("Content-Type:image/jpeg\r\n\r\n");
            }
            else if(1 == this.uploadType)
            {
            	imgParamSB.append("Content-Disposition: form-data;name=\"upload\";filename=\"AirTalkee.3gp\"\r\n");
            	imgParamSB.append("Content-Type:application/octet-stream\r\n\r\n");
            }
            
            dos.write(imgParamSB.toString().getBytes());
            dos.write(fileData);
            dos.write(end_data);
            dos.flush();
            dos.close();
            // Drops the file bytes once written so they can be collected while the reply is read.
            fileData = null;
            
            BufferedReader br = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));  
            StringBuffer sb = new StringBuffer();           
            String line = null;
            
            // Lines are joined without their line breaks before parsing.
            while((line = br.readLine()) != null)
            {           
                sb.append(line);
            }
            br.close();
            
            UploadResult ret = parseResponse(sb.toString());
            // info and resId cannot be null here, since UploadResult starts both as empty strings.
            if(ret.info.toLowerCase().equals("ok") && !ret.resId.equals(""))
            {
            	this.record.setResourceId(ret.resId);
            	this.record.setUploadState(2);
            	manager.postEvent(new MediaUploadEvent(MediaUploadState.MEDIA_UPLOAD_SUCCESS, this.record));
            }
            else
            {
            	this.record.setUploadState(1);
            	manager.postEvent(new MediaUploadEvent(MediaUploadState.MEDIA_UPLOAD_FAIL, this.record));
            }
            
		}
		catch(Exception e)
		{
			manager.logger.error(e.getMessage());
			this.record.setUploadState(1);
			// cancelUpload sets connection to null, so a null connection means the exception came
			// from a cancel.
			if(this.connection == null)
			{
				manager.postEvent(new MediaUploadEvent(MediaUploadState.MEDIA_UPLOAD_CANCEL, this.record));
			}
			else
			{
				manager.postEvent(new MediaUploadEvent(MediaUploadState.MEDIA_UPLOAD_FAIL, this.record));
			}
		}
	}
	
	@Override
	public void finalize()
	{
		try
		{
			manager.logger.info("MediaUploadThread finalize");
			super.finalize();
			this.fileData = null;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Thread body; the start call in MediaUploadManager runs the whole upload here.
	 */
	public void run()
	{
		upload();
	}
}
