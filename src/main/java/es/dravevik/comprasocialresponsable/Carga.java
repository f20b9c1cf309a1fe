package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorCompany;
import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorTag;
import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorTipoDonativo;
import es.dravevik.comprasocialresponsable.entitys.Company;
import es.dravevik.comprasocialresponsable.entitys.TipoDonativo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clase encargada de cargar los datos de una empresa previo a mostrarla.
 * Realiza las peticiones al servidor remoto a traves de los adaptadores
 * AdaptadorTag, AdaptadorCompany y AdaptadorTipoDonativo a partir del
 * parametro tag_id recibido en el Intento.
 * */
public class Carga extends Activity {

	private AdaptadorTag aTag;
	private AdaptadorCompany aCompany;
	private AdaptadorTipoDonativo aTipoDonativo;
	private Company empresa;
	private TipoDonativo td;
	private String tag_id, cif;
	private ArrayList<NameValuePair> pares;
	private ProgressBar cargaDatosBar;
	private Bitmap loadedImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carga);
		
		aTag = new AdaptadorTag();
		aCompany= new AdaptadorCompany();
		aTipoDonativo = new AdaptadorTipoDonativo();
		empresa = new Company();
		td = new TipoDonativo();
		
		// Obtenemos el tag_id enviado por la anterior activity
		tag_id = this.getIntent().getExtras().getString("tag_id");
		
		// Establecemos los argumentos que vamos a utilizar en la peticion
		pares = new ArrayList<NameValuePair>();
		pares.add(new BasicNameValuePair("tag_id", tag_id));
		
		// Creamos el ProgressBar para monitorizar la carga de datos
		cargaDatosBar = (ProgressBar) this.findViewById(R.id.progressBarCargaEmpresa);
		
		//Lanzamos el hilo en segundo plano
		new HiloCargarDatos().execute();
	}

	private class HiloCargarDatos extends AsyncTask<Integer, Integer,Integer>{
		
		@Override
		protected void onPreExecute() {
			cargaDatosBar.setIndeterminate(true);
			cargaDatosBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Realiza las llamadas a AdaptadorTag y AdaptadorCompany para obtener los
		 * datos de la empresa (tag -> cif -> company). 
		 * Ademas carga en su caso loggo de la empresa
		 */
		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				// Sleeps one second before the first request, keeping the indeterminate progress
				// bar on screen; an interruption is only logged and loading continues.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// First step of the chain tag -> cif -> company -> donation type; a null cif stops the
			// chain, leaving empresa and td as the empty objects made in onCreate.
			cif = aTag.getCifconTagID(pares);
			if(cif != null){
				Log.i("cif", cif);
				//Creamos un nuevo ArrayList de parametros
				pares = new ArrayList<NameValuePair>(2);
				pares.add(new BasicNameValuePair("cif", cif));
				//obtenemos la empresa y nos quedamos solo con el objeto
				empresa = aCompany.getCompanyCif(pares);
				if(empresa !=null){
					Log.i("empresa", empresa.getNombre());
					//Creamos un nuevo ArrayList de parametros
					pares = new ArrayList<NameValuePair>(2);
					pares.add(new BasicNameValuePair("donativo_id", ""+empresa.getDonativoId()));
					// td is overwritten even when this call returns nothing, so the next activity
					// may receive a null TipoDonativo.
					td = aTipoDonativo.getTipoDonativoconDonativoId(pares);
					// "-1" is the marker for a company with no logo; in that case loadedImage
					// stays null and no download is made.
					if(!empresa.getUrlLogo().equals("-1")){ //si la empresa tiene URL para su logo
						 loadedImage = aCompany.downloadFile(empresa.getUrlLogo()); //buscamos el logo remoto.
					}
				}
			}
			// The result is never used; onPostExecute decides only by the cif field written here.
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			/*Recepcion de datos y lanzar nueva actividad segun resultado*/
			cargaDatosBar.setVisibility(View.INVISIBLE);
			// Only cif is checked, so a found cif with a failed company lookup still opens
			// InfoEmpresa, where ponerDatos handles a null company.
			if(cif!= null){
				/*Enviamos los datos obtenidos a la activity InfoEmpresa*/
				Intent intento = new Intent(Carga.this,InfoEmpresa.class);		
				intento.putExtra("Company", empresa);
				intento.putExtra("TipoDonativo", td);
				intento.putExtra("cif", cif);
				if(empresa != null && !empresa.getUrlLogo().equals("-1")){
					// The logo extra is added only when there is a logo URL, matching the "-1"
					// check InfoEmpresa makes before using it.
					intento.putExtra("logo", loadedImage);
				}
				startActivity(intento);
			}else{
				//si no se obtiene el cif es porque hay error en los datos
			    //de la etiqueta. Ver al responsable.
				mostrarToast("Error en el formateo de la etiqueta. Notifiqueselo al responsable.");
				// Closes this screen after the message, so going back returns to the screen that
				// started the load.
				finish();
			}
		}
		
	}

	private void mostrarToast(String contenido) {
		Toast toast = Toast.makeText(this, contenido, Toast.LENGTH_LONG);
		toast.show();
	}
	
}
