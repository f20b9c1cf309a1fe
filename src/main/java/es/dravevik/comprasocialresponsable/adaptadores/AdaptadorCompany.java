/*
 * Calls the server endpoints that return company data and check PINs, and also downloads images.
 * Each HTTP method builds its own DefaultHttpClient, posts form-encoded pairs where it has any,
 * and reads the body as a String through BasicResponseHandler. Where needed it parses a JSON array
 * into Company objects. Failures come back as a null return value instead of an exception.
 */
package es.dravevik.comprasocialresponsable.adaptadores;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import es.dravevik.comprasocialresponsable.entitys.Company;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdaptadorCompany {
	
	private String urlGetCompany ="http://api.donaciones.example/comprasocialresponsable/Android/getCompanyCif.php";
	private String urlGetAllCompanys ="http://api.donaciones.example/comprasocialresponsable/Android/getAllCompanys.php";
	private String urlIsPin ="http://api.donaciones.example/comprasocialresponsable/Android/isPin.php";
	public AdaptadorCompany() {

	}
	
	/**
	 * Maps only the first element of the returned JSON array. An empty body, an empty array, a
	 * missing key, a status of 300 or above, or a network error all return null instead of a
	 * partly filled Company.
	 */
	public Company getCompanyCif(ArrayList<NameValuePair> pares) {
		
			Company empresa = new Company();
			try {
				HttpClient httpclient = new DefaultHttpClient();
	
				HttpPost httppost = new HttpPost(urlGetCompany);
				
				httppost.setEntity(new UrlEncodedFormEntity(pares));
	        	
	        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        	
	        	final String respuesta = httpclient.execute(httppost,responseHandler);
	        	
	        	if(!respuesta.isEmpty()) {
	        		JSONArray jsa = new JSONArray(respuesta);
					JSONObject jso = jsa.getJSONObject(0);
					
					empresa.setCif(jso.getString("cif"));
					empresa.setNombre(jso.getString("nombre"));
					empresa.setDonativoId(jso.getInt("donativo_id"));
					// The int is narrowed to a byte, so only values from -128 to 127 come through
					// unchanged; for example, 1 stays 1.
					empresa.setMostrarNombre((byte)jso.getInt("mostrar_nombre"));
					
					// "-1" marks a company without a logo
					if (jso.getString("logo").equals("-1")) {
						empresa.setUrlLogo(jso.getString("logo"));
					}else{
						// A stored file name such as "a.png" becomes a full URL ending in
						// /Images/a.png, which downloadFile can fetch.
						empresa.setUrlLogo("http://api.donaciones.example/comprasocialresponsable/Images/"+jso.getString("logo"));
					}
	        	}else{
	        		empresa = null;
	        	}
			} catch (Exception ex) {
				empresa = null;
			}
		return empresa;
		
	}
	
	/**
	 * Sends no parameters and builds one Company per array element with only the name and logo
	 * set; cif is always an empty string. An empty body returns an empty list, while any
	 * exception, even one partway through the array, returns null, so callers must handle both
	 * cases.
	 */
	public ArrayList<Company> getAllCompanys() {
		
			ArrayList<Company> listaEmpresas = new ArrayList<Company>();
			try {
				HttpClient httpclient = new DefaultHttpClient();
	
				HttpPost httppost = new HttpPost(urlGetAllCompanys);
				
	        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        	
	        	final String respuesta = httpclient.execute(httppost,responseHandler);
	        	
	        	
	        	
	        	if(!respuesta.isEmpty()) {
	        		JSONArray jsa = new JSONArray(respuesta);
					for (int i=0;i<jsa.length();i++) {
						Company empresa = new Company();
						JSONObject jso = jsa.getJSONObject(i);
												
						empresa.setNombre(jso.getString("nombre"));
						empresa.setCif("");
						if (jso.getString("logo").equals("-1")) {
							empresa.setUrlLogo(jso.getString("logo"));
						}else{
							empresa.setUrlLogo("http://api.donaciones.example/comprasocialresponsable/Images/"+jso.getString("logo"));
						}
						

						
						listaEmpresas.add(empresa);
					}
	        	}
			} catch (Exception ex) {
				listaEmpresas = null;
			}
		return listaEmpresas;
		
	}
	
	/**
	 * Returns the raw body without parsing it. On any exception it returns null, because the catch
	 * leaves respuesta at its initial value.
	 */
	public String isPin(List<NameValuePair> nameValuePairs) {
		
		String respuesta = null;
        
        HttpClient httpclient = new DefaultHttpClient();

        HttpPost httppost = new HttpPost(urlIsPin);
        
        try {
        	
        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        	
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
        	
	        respuesta = httpclient.execute(httppost,responseHandler);
	        
		} catch (Exception e) {
		}
		return respuesta;
		
	}
	

	
	/**
	 * Returns null on an IOException, which includes a malformed URL, and
	 * BitmapFactory.decodeStream also returns null when the bytes are not an image it can decode.
	 * This is blocking network I/O, so it must run off the UI thread.
	 */
	public Bitmap downloadFile(String imageHttpAddress){
		  Bitmap loadedImage = null;
			try {
				URL imageUrl = new URL(imageHttpAddress);
				HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				loadedImage = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
				
			} catch (IOException e) {
			
				e.printStackTrace();
			}
		  return loadedImage;
		}
}
