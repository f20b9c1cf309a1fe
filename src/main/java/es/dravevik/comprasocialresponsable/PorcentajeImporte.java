/*
 * Takes a donation amount and a PIN for a company handed over by the previous screen. It checks
 * the PIN with the server on a background task and, if the check passes, opens Donacion. onCreate
 * reads the Parcelable extras and wires the listeners. The confirm button starts HiloComprobarPin:
 * onPreExecute fills the shared pares list, doInBackground stores the server reply in respuesta,
 * and onPostExecute reads that reply on the UI thread.
 */
package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorCompany;
import es.dravevik.comprasocialresponsable.entitys.Company;
import es.dravevik.comprasocialresponsable.entitys.TipoDonativo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PorcentajeImporte extends Activity{

	private EditText etxtPin;
	private EditText etxtImporte;
	private TipoDonativo td;
	private Company empresa;
	private Button btnConfirmar;
	private AdaptadorCompany aCompany;
	/**
	 * Form parameters for the PIN check. onPreExecute adds cif and pin here, and
	 * AdaptadorCompany.isPin reads them on the background thread.
	 */
	private ArrayList<NameValuePair> pares;
	private String cif;
	private String respuesta;
	private ProgressBar comprobarPinBar;
	private ImageView logoECI;

	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.porcentaje_importe);
		
		td = new TipoDonativo();
		empresa = new Company();
		aCompany = new AdaptadorCompany();
		pares = new ArrayList<NameValuePair>(2);
		
		Bundle bundle_pi = this.getIntent().getExtras();	
		td = bundle_pi.getParcelable("TipoDonativo");
		empresa = bundle_pi.getParcelable("Company");
		// The CIF is read once here from the Company extra and is sent with each PIN check.
		cif = empresa.getCif();
		
		etxtImporte = (EditText) findViewById(R.id.etxt_importe);
		etxtPin= (EditText) findViewById(R.id.etxt_pin);
		btnConfirmar = (Button) findViewById(R.id.btn_confirmar);
		comprobarPinBar = (ProgressBar) findViewById(R.id.progressBar_comprobar_pin);
		logoECI = (ImageView) findViewById(R.id.img_ecinnova);
		comprobarPinBar.setVisibility(View.GONE);
		
		// When the amount field loses focus it is disabled, so the amount can no longer be edited
		// after the user moves on.
		etxtImporte.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!hasFocus) {
					etxtImporte.setEnabled(false);
				}
			}
		});
		
		btnConfirmar.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View view) {
				// Locks the amount before the check, so the cantidad passed forward is the value
				// shown when the user confirms.
				etxtImporte.setEnabled(false);
				new HiloComprobarPin().execute();
			}
		});
		
		logoECI.setOnClickListener(new ImageView.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.empresa-matriz.example/inicio/"));
				startActivity(intent);
			}
		});
		
	}
	
	private class HiloComprobarPin extends AsyncTask<Integer, Integer, Integer> {
	    
		 @Override
		    protected void onPreExecute() {
			 
			  comprobarPinBar.setIndeterminate(true);
		      comprobarPinBar.setVisibility(View.VISIBLE);
			  pares.add(new BasicNameValuePair("cif", cif));
			  pares.add(new BasicNameValuePair("pin", etxtPin.getText().toString()));
		 }
	    
		 @Override
		 protected Integer doInBackground(Integer... params) {
			 // Runs off the UI thread. The reply goes into the field instead of being returned,
			 // and AsyncTask makes it visible to onPostExecute.
			 respuesta = aCompany.isPin(pares);
			 
			 
			return null;
		 }
		    
		 @Override
		 protected void onPostExecute(Integer value) {
			 super.onPostExecute(value);
			 comprobarPinBar.setVisibility(View.GONE);
			 // Any reply that contains "ok" counts as success. A null reply (any failure inside
			 // isPin) or any other text turns the PIN field red and keeps the user on this screen.
			 if (respuesta != null && respuesta.indexOf("ok") != -1) {
				Intent intento = new Intent(PorcentajeImporte.this,Donacion.class);
				intento.putExtra("Company",empresa);
				intento.putExtra("TipoDonativo", td);
				// The amount is passed as the field's raw text and is not parsed as a number.
				intento.putExtra("cantidad", etxtImporte.getText().toString());
				
				startActivity(intento);
			}else{
				etxtPin.setBackgroundColor(Color.RED);
			}
		 }
			    
		 
	 }

	
	

}
