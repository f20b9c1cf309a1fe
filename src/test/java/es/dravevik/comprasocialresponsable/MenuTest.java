/*
 * Robolectric tests of the main menu and the screens it opens directly: which activity or web
 * Intent each button starts, InfoApp's texts and link, the company list that ListarCompanys builds
 * from the API answer, and how a barcode scanner result becomes a Carga Intent or a toast. As in
 * the donation tests, each next screen is built from the Intent the shadow recorded rather than
 * really launched.
 */
package es.dravevik.comprasocialresponsable;

import static es.dravevik.comprasocialresponsable.Pasos.abrir;
import static es.dravevik.comprasocialresponsable.Pasos.esperar;
import static es.dravevik.comprasocialresponsable.Pasos.resultadoScan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@BeforeClass
	public static void servidor() throws InterruptedException {
		// ListarCompanys asks the API for its list, so the server has to be reachable before the
		// first test.
		Pasos.esperarServidor();
	}

	@Test
	public void menuAbreCadaPantallaYLaWebDelLogo() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.btnInfoSocial).performClick();
		// getNextStartedActivity takes the oldest recorded Intent off the queue, so each click is
		// checked right after it is made.
		assertEquals(InfoApp.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btnEmpresas).performClick();
		assertEquals(ListarCompanys.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.imageECI).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		// The logo hands the page to any app that handles ACTION_VIEW, with the address as the
		// Intent data.
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.lab-site.example/", web.getDataString());
	}

	@Test
	public void infoAppMuestraSusTextosYElEnlace() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.btnInfoSocial).performClick();
		InfoApp info = abrir(InfoApp.class, shadowOf(menu).getNextStartedActivity());
		assertEquals(info.getString(R.string.info_app1), ((TextView) info.findViewById(R.id.txt_info_app1)).getText().toString());
		assertEquals(info.getString(R.string.info_app4), ((TextView) info.findViewById(R.id.txt_info_app4)).getText().toString());
		TextView enlace = (TextView) info.findViewById(R.id.txt_info_appLink);
		URLSpan[] spans = ((Spanned) enlace.getText()).getSpans(0, enlace.length(), URLSpan.class);
		// The link is read from the URLSpan on the text, so this fails with an index error if the
		// text was not turned into a link.
		assertEquals(info.getString(R.string.info_appLink), spans[0].getURL());
	}

	@Test
	public void listarCompanysMuestraLasEmpresasDelServidorConSuLogo() throws Exception {
		ListarCompanys lista = abrirListaDeEmpresas();
		ListView lv = (ListView) lista.findViewById(R.id.ListaCompanys);
		assertEquals(View.GONE, lista.findViewById(R.id.progressBarCargaCompanys).getVisibility());
		assertEquals(3, lv.getAdapter().getCount());

		// getView with no view to recycle inflates a fresh row, so the row is checked exactly as
		// the adapter builds it.
		View conLogo = lv.getAdapter().getView(0, null, lv);
		assertEquals("Panadería La Espiga", ((TextView) conLogo.findViewById(R.id.txtCompany)).getText().toString());
		ImageView logo = (ImageView) conLogo.findViewById(R.id.imageViewCompany);
		assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		View sinLogo = lv.getAdapter().getView(1, null, lv);
		assertEquals("Librería El Faro", ((TextView) sinLogo.findViewById(R.id.txtCompany)).getText().toString());
		// A company without a logo still gets some image in its row; only that one is set is
		// checked.
		assertTrue(((ImageView) sinLogo.findViewById(R.id.imageViewCompany)).getDrawable() != null);
	}

	@Test
	public void listarCompanysSinEmpresasOSinServidorMuestraUnaFilaDeAviso() throws Exception {
		ListarCompanys lista = abrirListaDeEmpresas();
		ListView lv = (ListView) lista.findViewById(R.id.ListaCompanys);
		// What getAllCompanys gives for an empty answer (an empty list) and for a server that is down (null).
		Field campo = ListarCompanys.class.getDeclaredField("listaCompany");
		campo.setAccessible(true);
		String[] avisos = { "No hay empresas", "Servidor temporalmente fuera de servicio. \nIntentelo de nuevo más tarde" };
		Object[] respuestas = { new ArrayList<Object>(), null };
		for (int i = 0; i < avisos.length; i++) {
			// ponerCompanys is called directly after the field is changed, so the rows come from
			// the value set here and not from a new request.
			campo.set(lista, respuestas[i]);
			lista.ponerCompanys();
			// Both cases give a single row with a notice instead of an empty list.
			assertEquals(1, lv.getAdapter().getCount());
			View fila = lv.getAdapter().getView(0, null, lv);
			assertEquals(avisos[i], ((TextView) fila.findViewById(R.id.txtCompany)).getText().toString());
		}
	}

	/** Opens ListarCompanys from the menu and waits until it shows what the API answered. */
	private static ListarCompanys abrirListaDeEmpresas() throws InterruptedException {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.btnEmpresas).performClick();
		ListarCompanys lista = abrir(ListarCompanys.class, shadowOf(menu).getNextStartedActivity());
		// The adapter is set only once the API answer has been handled, so esperar polls for it.
		esperar(() -> ((ListView) lista.findViewById(R.id.ListaCompanys)).getAdapter() != null);
		return lista;
	}

	@Test
	public void escanearPideElQrYAbreCargaSoloConUnEnlaceValido() {
		ComponentName escaner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
		filtro.addCategory(Intent.CATEGORY_DEFAULT);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Registering a scanner activity with a filter for the SCAN action and the default
		// category makes the scanner app look installed to IntentIntegrator, which otherwise would
		// not start the scan Intent.
		shadowOf(menu.getPackageManager()).addActivityIfNotPresent(escaner);
		shadowOf(menu.getPackageManager()).addIntentFilterForActivity(escaner, filtro);

		menu.findViewById(R.id.btnScanQR).performClick();
		IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// The results below come back with this same request code.
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		// startActivityForResult also recorded the scan Intent among the started activities;
		// clearing them makes the next getNextStartedActivity return what the scan result starts.
		shadowOf(menu).clearNextStartedActivities();

		String pagina = "http://www.foundation-site.example/esp/compra-social/descarga-la-app-de-compra-social-responsable";
		resultadoScan(menu, pagina + "?id=42", "QR_CODE");
		Intent carga = shadowOf(menu).getNextStartedActivity();
		assertEquals(Carga.class.getName(), carga.getComponent().getClassName());
		// Only the value of the id parameter goes on to Carga, as the tag_id extra.
		assertEquals("42", carga.getStringExtra("tag_id"));

		// A QR code from another site, the right page read as a non-QR barcode and a cancelled
		// scan each only show a toast.
		resultadoScan(menu, "http://www.otra-web.example/compra?id=42", "QR_CODE");
		assertEquals("Bidi no válido", ShadowToast.getTextOfLatestToast());
		resultadoScan(menu, pagina + "?id=42", "EAN_13");
		assertEquals("Por favor, escanea el código Bidi.", ShadowToast.getTextOfLatestToast());
		menu.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals("No Tenemos un resultado !", ShadowToast.getTextOfLatestToast());
		// The Carga Intent was already taken off the queue, so null here shows that none of the
		// three rejected results started anything.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
