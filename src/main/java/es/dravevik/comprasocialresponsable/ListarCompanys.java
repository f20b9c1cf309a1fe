package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorCompany;
import es.dravevik.comprasocialresponsable.adaptadoresVista.AdaptadorCompanysVista;
import es.dravevik.comprasocialresponsable.entitys.Company;

import java.util.ArrayList;
import java.util.HashMap;

public class ListarCompanys extends Activity {

	private ListView lvCompany;
	private ArrayList<Company> listaCompany;
	protected static final int REQUEST_OK = 1;
	private AdaptadorCompany aCompany;
	private Bitmap loadedImage;
	private ProgressBar cargaCompanysBar;
	private HashMap<String, Bitmap> imagenMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listar_companys);

		listaCompany = new ArrayList<Company>();
		aCompany = new AdaptadorCompany();
		imagenMap = new HashMap<String, Bitmap>();
		lvCompany = (ListView) findViewById(R.id.ListaCompanys);
		cargaCompanysBar = (ProgressBar) this.findViewById(R.id.progressBarCargaCompanys);
		// Lanzamos el hilo en segundo plano
		new HiloCargarDatos().execute();
	}

	/**
	 * Fills the list. A null list, when the server is down, and an empty list, when it has no
	 * companies, are both shown as a single placeholder row whose text goes in the cif field.
	 */
	public void ponerCompanys() {

		if (listaCompany != null) {

			if (listaCompany.size() > 0) {
				// Si hay empresas realizamos el adapter directamente
				lvCompany.setAdapter(new AdaptadorCompanysVista(this,
						listaCompany, imagenMap));
			}else{
				// Si no hay empresas
				Company company = new Company();
				company.setCif("No hay empresas");
				listaCompany.add(company);
				// A null image map is passed because the placeholder row has no logo.
				lvCompany.setAdapter(new AdaptadorCompanysVista(this,listaCompany,null));
			}

		} else {
			// si el servidor no esta operativo
			Company company = new Company();
			company.setCif("Servidor temporalmente fuera de servicio. \nIntentelo de nuevo más tarde");
			listaCompany = new ArrayList<Company>();
			listaCompany.add(company);
			lvCompany.setAdapter(new AdaptadorCompanysVista(this,
					listaCompany, null));
		}
	}

	private class HiloCargarDatos extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			cargaCompanysBar.setIndeterminate(true);
			cargaCompanysBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			/*
			 * Realizamos la solicitud al servidor remoto para que nos devuelva
			 * todas las Companys como un array de objetos Company
			 */
			listaCompany = aCompany.getAllCompanys();
			// Logos are downloaded one by one on this background thread, so loading takes longer
			// with each company that has a logo.
			for (int i = 0; listaCompany != null && i < listaCompany.size(); i++) {
				if ((listaCompany.get(i).getUrlLogo()).equals("-1") == false) {
					// cargamos el logo de cada empresa (solo si tiene logo) y la
					// guardamos un una HashMap con la clave igual al nombre de la
					// empresa propietaria de la imagen
					loadedImage = aCompany.downloadFile(listaCompany.get(i)
							.getUrlLogo());
					// Keyed by company name, so two companies with the same name share the last
					// logo stored.
					imagenMap.put(listaCompany.get(i).getNombre(), loadedImage);
				} else {
					// caso de no tener logo mantenemos una referencia nula
					imagenMap.put(listaCompany.get(i).getNombre(), null);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			/* Recepcion de datos y se muestran en la lista */
			cargaCompanysBar.setVisibility(View.GONE);
			ponerCompanys();
		}

	}

}
