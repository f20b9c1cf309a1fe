package es.dravevik.comprasocialresponsable;

import android.app.Activity;
import android.os.Bundle;

/**
 * Clase encargada de mostrar la informacion de la aplicacion. El enlace del
 * layout se abre como enlace web (autoLink).
 */
public class InfoApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MenuTest checks this layout's texts and the URLSpan of its link.
		setContentView(R.layout.info_app);
	}

}
