/*
 * Records a donation transaction by posting form-encoded pairs to the insert endpoint and
 * returning the server's reply as text.
 */
package es.dravevik.comprasocialresponsable.adaptadores;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdaptadorTransaccion {
	
	private String urlInsert = "http://api.donaciones.example/comprasocialresponsable/Android/insertTransaccion.php";
	
	public AdaptadorTransaccion() {

	}
	
	/**
	 * Returns the raw body without interpreting it. It returns null if encoding fails, the request
	 * fails, or the status is 300 or above, because the empty catch leaves respuesta null.
	 */
	public String setTransaccionDonacion(List<NameValuePair> pares) {
		
		String respuesta = null;
		HttpClient httpclient = new DefaultHttpClient();
        
        HttpPost httppost = new HttpPost(urlInsert);
        
        try {
	        	httppost.setEntity(new UrlEncodedFormEntity(pares));
	        	
	        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        	
	        	respuesta = httpclient.execute(httppost,responseHandler);
		}catch (Exception e) {
		}
		return respuesta;
	}
	
}
