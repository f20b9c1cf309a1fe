/*
 * Builds one list row per company from the shared company list, using the template company.xml.
 * The row shows the company name and a logo taken from the name-keyed bitmap map. Entries whose
 * CIF field holds a status message are shown instead with the app logo and that message. Each call
 * also starts a slide animation whose direction compares the current position with the previously
 * built one, stored in lastPosition.
 */
package es.dravevik.comprasocialresponsable.adaptadoresVista;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.dravevik.comprasocialresponsable.R;
import es.dravevik.comprasocialresponsable.adaptadores.AdaptadorCompany;
import es.dravevik.comprasocialresponsable.entitys.Company;

import java.util.ArrayList;
import java.util.HashMap;

//Adaptar las company a la plantilla company.xml
public class AdaptadorCompanysVista extends BaseAdapter
{
	private final Activity actividad;
	private final ArrayList<Company>listaAllCompanys;
	private int pos;
	/**
	 * Logos keyed by company name (getNombre), not by CIF; a name missing from the map passes null
	 * to setImageBitmap.
	 */
	private final HashMap<String, Bitmap> imagenMap;
	private AdaptadorCompany aCompany;
	/**
	 * Position of the last row built; starting at -1 makes the first row count as moving down the
	 * list.
	 */
	private int lastPosition = -1;

	public AdaptadorCompanysVista(Activity actividad, ArrayList<Company> listaAllCompanys, HashMap<String, Bitmap> imagenMap)
	{
		super();
		this.aCompany = new AdaptadorCompany();
		this.actividad=actividad;
		this.listaAllCompanys=listaAllCompanys;
		this.imagenMap= imagenMap;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater li = actividad.getLayoutInflater();
		// A fresh view is inflated on every call; convertView is never reused.
		View view = li.inflate(R.layout.company, null, true);

		TextView txtCompany=(TextView)view.findViewById(R.id.txtCompany);
		ImageView imagen = (ImageView)view.findViewById(R.id.imageViewCompany);



		// These two texts mark placeholder entries carrying a message in the CIF field rather than
		// a real company.
		if(listaAllCompanys.get(position).getCif().equals("No hay empresas")
				|| listaAllCompanys.get(position).getCif().equals("Servidor temporalmente fuera de servicio. \nIntentelo de nuevo m\u00e1s tarde")){

			imagen.setImageResource(R.drawable.logo_comprasocial);
			txtCompany.setText(listaAllCompanys.get(position).getCif());
		}
		else{

			txtCompany.setText(listaAllCompanys.get(position).getNombre());
			Log.i("nombre", listaAllCompanys.get(position).getNombre());
			Log.i("url", listaAllCompanys.get(position).getUrlLogo());
			// "-1" means the company has no logo URL, so the layout's default image stays.
			if(!listaAllCompanys.get(position).getUrlLogo().equals("-1")){
				Bitmap loadedImage = imagenMap.get(listaAllCompanys.get(position).getNombre());
				imagen.setImageBitmap(loadedImage);

			}
		}
		// Example: after row 5, row 6 slides up_from_bottom while row 4 slides down_from_top.
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		view.startAnimation(animation);
		lastPosition = position;

		return(view);
	}
	@Override
	public int getCount()
	{
		return(listaAllCompanys.size());
	}

	@Override
	public Object getItem(int position)
	{
		return(listaAllCompanys.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it changes whenever the list is reordered.
		return(position);
	}

}
