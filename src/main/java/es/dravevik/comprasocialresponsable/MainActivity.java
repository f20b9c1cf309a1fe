/*
 * Shows the main menu. Its three buttons open the app info screen, the company list or a QR scan
 * through ZXing's IntentIntegrator, and the logo opens a website. The scanner's answer comes back
 * through onActivityResult, which accepts only QR_CODE results, pulls a tag id out of the scanned
 * address with getUid and hands it to Carga. The static field fa holds this activity so that
 * Donacion can close it.
 */
package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Clase encargada de mostrar el menu principal de la aplicacion con sus tres
 * opciones
 */
public class MainActivity extends Activity {

	private Button btnEmpresas, btnScanQr, btnInfo;
	private ImageView logoECI;
	/**
	 * Set again on every onCreate, so it points at the most recently created instance.
	 */
	public static Activity fa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Esto lo utilizaremos en la activity Donacion para poder cerrar esta activity desde alli
		fa = this;

		
		logoECI = (ImageView) findViewById(R.id.imageECI);

		// Obtenemos los controles de pantalla
		btnEmpresas = (Button) findViewById(R.id.btnEmpresas);
		btnScanQr = (Button) findViewById(R.id.btnScanQR);
		btnInfo = (Button) findViewById(R.id.btnInfoSocial);

		// Establecemos la accion de los principales controles de la pantalla
		btnInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    Intent intento = new Intent(MainActivity.this, InfoApp.class);		
					startActivity(intento);
				}
		});
		
		btnEmpresas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intento = new Intent(MainActivity.this, ListarCompanys.class);
				startActivity(intento);
			}
		});

		btnScanQr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentIntegrator scanIntegrator = new IntentIntegrator(
						MainActivity.this);
				System.out.println("**** iniciamos el escaneo");
				scanIntegrator.initiateScan();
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
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Recepcion de datos y lanzar nueva actividad segun resultado
		super.onActivityResult(requestCode, resultCode, intent);

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);

		// A result with no format name carries no scan, as when the scanner returns without
		// reading a code.
		if (scanningResult.getFormatName() != null) {
			System.out.println("**** Tenemos un resultado !");
			// Any other barcode format is rejected before its contents are read.
			if (scanningResult.getFormatName().equals("QR_CODE")) {

				String scanContent = scanningResult.getContents(); //url de la etiqueta

				String tag_id = getUid(scanContent);

				if (tag_id != null) {
					Intent intento = new Intent(this, Carga.class);
					intento.putExtra("tag_id", tag_id);
					startActivity(intento);
				} else {
					mostrarToast("Bidi no válido");
				}

			} else {
				// No es un Bidi Valido
				mostrarToast("Por favor, escanea el código Bidi.");
			}
		} else {
			mostrarToast("No Tenemos un resultado !");
		}
	}

	/**
	 * Returns the text after the first "=", but only if everything before the first "?" equals the
	 * expected address. For example, that address followed by "?id=ab12" gives "ab12". A scan with
	 * no "?", with another prefix or with no "=" gives null.
	 */
	private String getUid(String scanContent) {
		String uid = null;
		int index = scanContent.indexOf("?");
		if (index != -1) {
			String direccion = scanContent.substring(0, index);
			String direccionEsperada = "http://www.foundation-site.example/esp/compra-social/descarga-la-app-de-compra-social-responsable";
			// An exact string match, so a change of scheme or a trailing slash in the scanned
			// address makes the tag invalid.
			if (direccion.equals(direccionEsperada)) {
				index = scanContent.indexOf("=");
				if (index != -1) {
					uid = scanContent.substring(index + 1);
				}
			}
		}
		return uid;
	}

	private void mostrarToast(String contenido) {
		Toast toast = Toast.makeText(this, contenido, Toast.LENGTH_SHORT);
		toast.show();
	}

}
