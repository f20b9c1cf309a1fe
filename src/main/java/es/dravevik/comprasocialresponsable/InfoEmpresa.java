package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.dravevik.comprasocialresponsable.entitys.Company;
import es.dravevik.comprasocialresponsable.entitys.TipoDonativo;

/**
 * Clase encargada de mostrar los datos leidos de la empresa.
 * Cubre la muestra al usuario del nombre y logo de la empresa una vez leida la etiqueta
 * Ademas, si la etiqueta tiene informacion sobre la empresa (CIF) se habilitara el btn
 * de "DONAR" lo que le supondra al usuario saltar a la siguiente actividad (Donacion si
 * el importe es fijo o PorcentajeImporte si es un porcentaje). En caso contrario, se
 * deshabilitara el boton de "DONAR".
 * */						
public class InfoEmpresa extends Activity{
	
	private TextView txtNombreEmpresa;
	private Button btnDonar;
	private ImageView imageLogoEmpresa, logoECI;
	private String cif;	
	private Company empresa;
	private TipoDonativo td;
	private Bitmap loadedImage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_empresa);

		
		empresa = new Company();
		td = new TipoDonativo();
		Bundle bundle = this.getIntent().getExtras();
		empresa = bundle.getParcelable("Company");
		td = bundle.getParcelable("TipoDonativo");
		// Absent when the company has no logo, leaving loadedImage null; the "-1" check in
		// ponerDatos keeps it from being shown then.
		loadedImage = bundle.getParcelable("logo");
	
		// Obtenemos el CIF
		logoECI = (ImageView) findViewById(R.id.img_ecinnova);
		cif = bundle.getString("cif");
		txtNombreEmpresa = (TextView)findViewById(R.id.txt_nombre_empresa);
		btnDonar = (Button) findViewById(R.id.btnDonar);
		imageLogoEmpresa = (ImageView) findViewById(R.id.image_logo_empresa);
		
		// Without a cif, a company or a donation type there is nothing to donate to, so the button
		// is both disabled and removed from the layout.
		if(cif==null || empresa==null || td==null){
			btnDonar.setEnabled(false);
			btnDonar.setVisibility(View.GONE);
		}
		
		// Establecemos la accion de los principales controles de la pantalla
		btnDonar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A fixed amount goes straight to Donacion; a percentage first needs the purchase
				// amount from PorcentajeImporte.
				if(td.getFijo() == 1){ //cuando el importe es fijo
					/*Enviamos los datos obtenidos a la activity Donacion*/
					Intent intento = new Intent(InfoEmpresa.this,Donacion.class);		
					intento.putExtra("Company", empresa);
					intento.putExtra("TipoDonativo", td);
					startActivity(intento);
				}else{ //cuando la canidad es a traves de un porcentaje
					Intent intento = new Intent(InfoEmpresa.this,PorcentajeImporte.class);		
					intento.putExtra("Company", empresa);
					intento.putExtra("TipoDonativo", td);
					startActivity(intento);
				}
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
	
		ponerDatos();
	}
	
	/**
	 * Metodo encargado de mostrar los datos de la empresa por pantalla
	 */
	public void ponerDatos() {
		// Si hay CIF
		if( cif!= null){ 
			if(empresa != null){
				txtNombreEmpresa.setText(empresa.getNombre());
				// "-1" marks a company without a logo, so its view is hidden.
				if((empresa.getUrlLogo()).equals("-1")){
					imageLogoEmpresa.setVisibility(View.GONE);
				}else{
					imageLogoEmpresa.setImageBitmap(loadedImage);
				}
			}else{
				txtNombreEmpresa.setText("Error en la etiqueta.");
			}
		} else {
			txtNombreEmpresa.setText("Error al conectar.");
		}
	}
	

	/**
	 * Implementación de Toast
	 */
	public void msg(String msg) {
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
	}

}
