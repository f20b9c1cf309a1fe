package es.dravevik.comprasocialresponsable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.integration.android.IntentIntegrator;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Pasos comunes de las pruebas: esperar a los hilos de fondo y seguir los Intents entre pantallas. */
final class Pasos {

	private Pasos() {
	}

	/** Waits, idling the main looper, until the condition holds (the AsyncTasks talk to the API stand-in). */
	static void esperar(BooleanSupplier condicion) throws InterruptedException {
		boolean hecho = condicion.getAsBoolean();
		// 300 tries of 50 ms each is about 15 s before the assertion fails.
		for (int i = 0; i < 300 && !hecho; i++) {
			Thread.sleep(50);
			// Idling the main looper runs what the background tasks posted back to it.
			shadowOf(Looper.getMainLooper()).idle();
			hecho = condicion.getAsBoolean();
		}
		assertTrue("no llego a cumplirse a tiempo", hecho);
	}

	/** Waits for the API stand-in that the build starts beside the tests. */
	static void esperarServidor() throws InterruptedException {
		// 100 tries of 200 ms each is about 20 s. If the server never answers, this returns
		// silently and the tests fail later in esperar.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", 80)) {
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(200);
			}
		}
	}

	/** The Intent that the activity starts next, once its background work is done. */
	static Intent siguiente(Activity actividad) throws InterruptedException {
		// getNextStartedActivity removes the Intent it returns, so the condition keeps it here.
		// The lambda can only write to an effectively final holder.
		Intent[] intento = new Intent[1];
		esperar(() -> (intento[0] = shadowOf(actividad).getNextStartedActivity()) != null);
		return intento[0];
	}

	/** The answer of the Barcode Scanner app, as it hands it to the activity that asked for the scan. */
	static void resultadoScan(MainActivity menu, String contenido, String formato) {
		Intent datos = new Intent();
		datos.putExtra("SCAN_RESULT", contenido);
		datos.putExtra("SCAN_RESULT_FORMAT", formato);
		// These are the extras IntentIntegrator.parseActivityResult reads.
		menu.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, datos);
	}

	/** Opens Carga as the main menu does after scanning the tag with this id. */
	static Carga abrirCarga(String tagId) {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		resultadoScan(menu, "http://www.foundation-site.example/esp/compra-social/descarga-la-app-de-compra-social-responsable?id=" + tagId, "QR_CODE");
		Intent intento = shadowOf(menu).getNextStartedActivity();
		assertNotNull(intento);
		return Robolectric.buildActivity(Carga.class, intento).setup().get();
	}

	static <A extends Activity> A abrir(Class<A> clase, Intent intento) {
		return Robolectric.buildActivity(clase, intento).setup().get();
	}
}
