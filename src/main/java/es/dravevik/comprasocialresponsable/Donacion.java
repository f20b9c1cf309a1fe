package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorCompany;
import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorTransaccion;
import es.dravevik.comprasocialresponsable.entitys.Company;
import es.dravevik.comprasocialresponsable.entitys.TipoDonativo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clase encargada de recibir los datos de una trasaccion de donacion y notificarla
 * al servidor remoto.
 * Esta operacion la realiza contactando con AdaptadorTransaccion
 * */
public class Donacion extends Activity {
	
	private Button btnFinalizar;
	private ImageView logoEmpresa, logoECI;
	private TextView txtCantidadDonada, txtMensajeDonativo;
	private Company empresa;
	private TipoDonativo td;
	private String respuesta, cantidadCompra;
	private ArrayList<NameValuePair> pares;
	private AdaptadorTransaccion aTransaccion;
	private AdaptadorCompany aCompany;
	private BigDecimal big;
	private float cantidad;
	private Bitmap loadedImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donacion);
		
		//instanciamos los objetos y widgets
		td = new TipoDonativo();
		empresa = new Company();
		aTransaccion = new AdaptadorTransaccion();
		aCompany = new AdaptadorCompany();
		pares = new ArrayList<NameValuePair>();
		
		//obtenemos los datos enviados por el Intento anterior
		Bundle bundle = this.getIntent().getExtras();
		td = bundle.getParcelable("TipoDonativo");
		empresa = bundle.getParcelable("Company");
		cantidadCompra = bundle.getString("cantidad");
		
		//Enlazamos con los widgets
		txtCantidadDonada = (TextView) findViewById(R.id.txt_cantidad_donada);
		txtMensajeDonativo = (TextView) findViewById(R.id.txt_mensaje_donativo);
		logoEmpresa = (ImageView) findViewById(R.id.img_logo);
		btnFinalizar = (Button) findViewById(R.id.buttonFinalizar);
		logoECI = (ImageView) findViewById(R.id.img_ecinnova);
		
		// Establecemos la accion de los principales controles de la pantalla
				btnFinalizar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Also closes the main menu through its static reference, so finishing a
						// donation leaves no screen of the flow open.
						MainActivity.fa.finish(); // cerramos la activity principal
						Donacion.this.finish(); // cerramos esta activity
					}
				});

				logoECI.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://www.lab-site.example/"));
						startActivity(intent);
					}
				});
		
		//ponemos mensaje
		txtMensajeDonativo.setText(empresa.getNombre()+" dona en su nombre:");
		
		//si no hay logo remoto ocultamos el ImageView. Si no, lo cargamos
		if((empresa.getUrlLogo()).equals("-1")){
			logoEmpresa.setVisibility(View.GONE);
		}else{
			//Lanzamos el hilo en segundo plano para descargar el logo
			new HiloCargaLogo().execute();
		}
		
		//Ocultamos inicialmente los controles
		btnFinalizar.setVisibility(View.GONE);
		btnFinalizar.setEnabled(false);
		
		txtCantidadDonada.setVisibility(View.GONE);
		
		txtMensajeDonativo.setVisibility(View.GONE);
		
		//Lanzamos el hilo en segundo plano para la transaccion de donacion
		new HiloTransaccionDonacion().execute();
		
	}
	
	private class HiloTransaccionDonacion extends AsyncTask<Integer, Integer,Integer>{
		
		@Override
		protected void onPreExecute() {
			// A fijo value of 1 means td.getCantidad() is the amount itself; any other value makes
			// it a percentage of the purchase.
			if(td.getFijo() == 1){ //cuando el importe es fijo
				txtCantidadDonada.setText(td.getCantidad()+" €");
				big = new BigDecimal(td.getCantidad());
		    	big = big.setScale(2, RoundingMode.HALF_UP);
				
			}else{ //cuando la canidad es a traves de un porcentaje
				// Percentage of the purchase amount, for example 45.50 at 2 gives 0.91. The float
				// result carries binary error, so it is rounded to two decimals with HALF_UP
				// before sending.
				cantidad = (Float.parseFloat(cantidadCompra) *td.getCantidad())/100;
				big = new BigDecimal(cantidad);
		    	big = big.setScale(2, RoundingMode.HALF_UP);
			}
			//Obtenemos el dia actual
			Calendar cal = new GregorianCalendar();
			Date fecha = cal.getTime();
			
			/*
			 * Establecemos los datos a pasar en la solicitud
			 */
			pares.add(new BasicNameValuePair("cif", empresa.getCif()));
			// The date is sent as Date.toString(), in the device's time zone and default format.
			pares.add(new BasicNameValuePair("fecha", (fecha+"")));
			// Sent with exactly two decimals because of setScale, for example "5.00" for a fixed
			// amount of 5.
			pares.add(new BasicNameValuePair("cantidad", (big+""))); 
		}
		
		/**
		 * Realizamos la peticion al servidor remoto para que notifique la transaccion
		 */
		@Override
		protected Integer doInBackground(Integer... arg0) {
			respuesta = aTransaccion.setTransaccionDonacion(pares);
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Any reply containing "ok" counts as success; a null reply, such as after a failed
			// request, counts as an error.
			if(respuesta != null && respuesta.indexOf("ok") != -1){ //si nos llega el mensaje ok es porque la operacion se ha hecho correctamente
				txtCantidadDonada.setVisibility(View.VISIBLE);
				txtMensajeDonativo.setVisibility(View.VISIBLE);
				btnFinalizar.setVisibility(View.VISIBLE);
				btnFinalizar.setEnabled(true);
				// The amount is recomputed for display. The fixed case shows the raw value without
				// two-decimal formatting, while the percentage case shows the rounded amount.
				if(td.getFijo() == 1){ //cuando el importe es fijo
					txtCantidadDonada.setText(td.getCantidad()+" €");
					big = new BigDecimal(td.getCantidad());
			    	big = big.setScale(2, RoundingMode.HALF_UP);
					
				}else{ //cuando la canidad es a traves de un porcentaje
					cantidad = (Float.parseFloat(cantidadCompra) *td.getCantidad())/100;
					big = new BigDecimal(cantidad);
			    	big = big.setScale(2, RoundingMode.HALF_UP);
					txtCantidadDonada.setText((big+"")+" €");
				}
			}else{ //Respuesta KO
				txtCantidadDonada.setVisibility(View.VISIBLE);
				// Larger text because the error message takes the place of the amount.
				txtCantidadDonada.setTextSize(30);
				txtCantidadDonada.setText("Error al hacer el donativo");
			}
		}
	}
	
	private class HiloCargaLogo extends AsyncTask<Integer, Integer,Integer>{
		
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Runs on its own task, in parallel with the transaction, so the logo may appear
			// before or after the result.
			loadedImage = aCompany.downloadFile(empresa.getUrlLogo());
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A failed download leaves the image empty here.
			logoEmpresa.setImageBitmap(loadedImage);
		}
		
	}
}
