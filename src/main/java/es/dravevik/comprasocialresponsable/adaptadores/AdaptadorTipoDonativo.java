/*
 * Fetches a donation type by posting form pairs to one endpoint. It copies donativo_id, fijo and
 * cantidad from the first element of the returned JSON array into a TipoDonativo.
 */
package es.dravevik.comprasocialresponsable.adaptadores;

import es.dravevik.comprasocialresponsable.entitys.TipoDonativo;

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

public class AdaptadorTipoDonativo {
	
	private String urlgetTipoDonativoDonativoId = "http://api.donaciones.example/comprasocialresponsable/Android/getTipoDonativoDonativoID.php";
	
	public AdaptadorTipoDonativo() {

	}
	
	/**
	 * Any failure returns null instead of a partly filled object. That includes an empty body, an
	 * empty array, a missing key, a non-numeric value, or a status of 300 or above.
	 */
	public TipoDonativo getTipoDonativoconDonativoId(ArrayList<NameValuePair> pares) {
		
		
			TipoDonativo td = new TipoDonativo();
			try {
				HttpClient httpclient = new DefaultHttpClient();
	
				HttpPost httppost = new HttpPost(urlgetTipoDonativoDonativoId);
				
				httppost.setEntity(new UrlEncodedFormEntity(pares));
	        	
	        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        	
	        	final String respuesta = httpclient.execute(httppost,responseHandler);
	        	
	        	if(!respuesta.isEmpty()) {

					JSONArray jsa = new JSONArray(respuesta);
					JSONObject jso = jsa.getJSONObject(0);
					td.setDonativo_id(jso.getInt("donativo_id"));
					// fijo is narrowed to a byte: a server value of 1 stays 1, but anything
					// outside -128 to 127 wraps around.
					td.setFijo((byte)jso.getInt("fijo"));
					td.setCantidad(jso.getInt("cantidad"));
					

	        	}else{
	        		td = null;
	        	}
			} catch (Exception ex) {
				td = null;
			}
		return td;
		
	}
}
