/*
 * Looks up a company's CIF from a tag ID. It posts form pairs to one endpoint and reads the cif
 * field from the first element of the returned JSON array.
 */
package es.dravevik.comprasocialresponsable.adaptadores;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdaptadorTag {
	
	private String urlgetCifTagID = "http://api.donaciones.example/comprasocialresponsable/Android/getCifTagID.php";
	
	public AdaptadorTag() {

	}
	
	/**
	 * Returns null when the body is empty. Through the catch it also returns null when the array
	 * is empty, the cif key is missing, the status is 300 or above, or the request fails.
	 */
	public String getCifconTagID(ArrayList<NameValuePair> pares) {
		
		
			String cif;
			try {
				HttpClient httpclient = new DefaultHttpClient();
	
				HttpPost httppost = new HttpPost(urlgetCifTagID);
				
				httppost.setEntity(new UrlEncodedFormEntity(pares));
	        	
	        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        	
	        	final String respuesta = httpclient.execute(httppost,responseHandler);
	        	
	        	if(!respuesta.isEmpty()) {
					JSONArray jsa = new JSONArray(respuesta);
					JSONObject jso = jsa.getJSONObject(0);
					cif = jso.getString("cif");
	

	        	}else{

	        		cif = null;
	        	}
			} catch (Exception ex) {
				cif = null;
			}
		return cif;
		
	}
}
