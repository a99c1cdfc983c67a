/*
 * Sends one file to the server as a multipart/form-data POST on its own thread. The body holds one
 * part per form field and then the raw file bytes. It reads the reply, which may be gzip, and
 * takes the first fileUrl element from the XML. It reports success with that URL, or failure,
 * through the manager's EventBus post. The connection is kept in a field so cancelUpload, called
 * from another thread, can disconnect it.
 */
package com.dalvelio.ptt.pttservice.util;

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
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.dalvelio.ptt.pttservice.event.FileUploadEvent;
import com.dalvelio.ptt.pttservice.event.FileUploadState;
import com.dalvelio.ptt.util.TimeUtil;

class FileUploadThread extends Thread {

    private String url;
	
	private Map params;
	
	private byte[] fileData;
	
	private String contributionId;

    final FileUploadManager manager;
    
    /**
     * Null until upload() opens it and again after cancelUpload.
     */
    HttpURLConnection con;
    
    public FileUploadThread(FileUploadManager manager, String url,
    		Map params, byte[] data, String contributionId) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.fileData = data;
        this.contributionId = contributionId;
        
        manager.log.debug("FileUploadThread contributionId: %s", this.contributionId);
    }
    
    public String getContributionId() {
    	return this.contributionId;
    }

	/**
	 * Returns the text of the first fileUrl element anywhere under the root, or null when there is
	 * none. For example, the reply <r><fileUrl>abc</fileUrl></r> gives "abc". An empty fileUrl
	 * element has no first child and throws, which upload reports as a failure.
	 */
	public String parseFileUrl(String xml) throws IOException, ParserConfigurationException, SAXException {
	        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        try {
	            // Refusing DOCTYPE declarations keeps the reply from pulling in entity
	            // definitions; a parser without this feature goes on without it.
	            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        } catch (ParserConfigurationException e) {
	            // feature not supported by this parser
	        }
	        final DocumentBuilder builder = factory.newDocumentBuilder();

	        Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

	        NodeList nodeList = null;
	        Element root = doc.getDocumentElement();

	        nodeList = root.getElementsByTagName("fileUrl");
	        if (null != nodeList) {
	            Node node = nodeList.item(0);
	            if (node instanceof Element) {
	                Element ruleset = (Element)node;

	                String fileUrl = new String(ruleset.getFirstChild().getNodeValue());
					
	                return fileUrl;
	            }
	        }

	        return null;
	   }

	/**
	 * Does nothing before upload() has opened the connection. Otherwise it disconnects and drops
	 * the file bytes and connection reference.
	 */
	public void cancelUpload() {
		manager.log.debug("FileUploadThread cancelUpload");
		try {
			if (null != con) {
				con.disconnect();
				this.fileData = null;
				this.con = null;
			}
			
		} catch (Exception e) {
			manager.log.error(e.getMessage());
		}
	}
	
	public void upload() {
		

		try 
		{
			// The current time serves as the multipart boundary, so each upload gets its own
			// separator.
			String BOUNDARY = String.valueOf(TimeUtil.now());
			URL url = new URL(this.url); 
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true); 
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			
			// Timeouts of 10000 ms apply to both connecting and each read.
			con.setRequestProperty("connection", "Closed");
			
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ BOUNDARY);
			con.setRequestProperty("Accept-Encoding", "gzip");

			con.setReadTimeout(10000);
			con.setConnectTimeout(10000);
			
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			
			String end = "\r\n--" + BOUNDARY + "--\r\n"; 
			byte[] endData = end.getBytes();
			
			// Each field becomes a part like --B, then Content-Disposition:
			// form-data;name="fileType", a blank line, image/jpg, and CRLF, where B is the
			// boundary.
			for(Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
			   Entry entry = (Entry)it.next();

				String disposition = "Content-Disposition: form-data;name=\"" + (String)entry.getKey() + "\"\r\n\r\n";
				String info = "--" + BOUNDARY + "\r\n" + disposition  + (String)entry.getValue();

				ds.write(info.getBytes());
				ds.write("\r\n".getBytes());
			}
			
			// The file part header is followed directly by the raw bytes, and endData closes the
			// body with CRLF--B--CRLF.
			String disposition = "Content-Disposition: form-data; name=\"fileData\";\r\n"
			                + "Content-Type: application/octet-stream\r\n\r\n";

			String info = "--" + BOUNDARY + "\r\n" + disposition;
			
			ds.write(info.getBytes());
			ds.write(this.fileData);

			ds.write(endData);
			ds.flush();

			ds.close();
			// Dropping the bytes after sending frees the file's memory while the reply is awaited.
			this.fileData = null;

			// Asked for gzip, the reply is not unpacked by the connection.
			InputStream is = con.getInputStream();
			if ("gzip".equals(con.getContentEncoding())) {
				is = new GZIPInputStream(is);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 

			StringBuffer sb = new StringBuffer(); 

			String line = null; 
			// Lines are joined without separators, which is enough for the XML parser.
			while ((line = reader.readLine()) != null) 
			{ 
				sb.append(line); 
			}
			
			String fileUrl = parseFileUrl(sb.toString());
			if (null != fileUrl) {
				manager.postEvent(new FileUploadEvent(FileUploadState.FILE_UPLOAD_SUCCESS, contributionId, fileUrl));
			} else {
				manager.postEvent(new FileUploadEvent(FileUploadState.FILE_UPLOAD_FAIL, contributionId));
			}
			
			manager.log.debug("FileUploadThread response"); 
		} catch (Exception e) 
		{ 
			manager.log.debug("FileUploadThread error"); 
			manager.log.error(e.getMessage());
			manager.postEvent(new FileUploadEvent(FileUploadState.FILE_UPLOAD_FAIL, contributionId));
		}
	} 
	 
	public void finalize(){
		try {
			manager.log.debug("FileUploadThread finalize");
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void run() { 
	        upload(); 
	}
}
