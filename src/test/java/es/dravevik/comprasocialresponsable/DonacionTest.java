/*
 * Robolectric tests that walk the donation flow against the API server that Pasos.esperarServidor
 * waits for. A scanned tag id goes through Carga to InfoEmpresa, whose Donar button leads either
 * straight to Donacion or first to PorcentajeImporte, which asks for the purchase and the shop
 * PIN. No activity is really launched: each step reads the Intent the shadow recorded and builds
 * the next activity from it, waiting with Pasos wherever a screen depends on an API answer.
 */
package es.dravevik.comprasocialresponsable;

import static es.dravevik.comprasocialresponsable.Pasos.abrir;
import static es.dravevik.comprasocialresponsable.Pasos.abrirCarga;
import static es.dravevik.comprasocialresponsable.Pasos.esperar;
import static es.dravevik.comprasocialresponsable.Pasos.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import es.dravevik.comprasocialresponsable.entitys.Company;
import es.dravevik.comprasocialresponsable.entitys.TipoDonativo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tag 1 of the stand-in's data: a fixed donation of 5 and a logo; tag 2: 2 % of the purchase, no logo, PIN 4321;
 * tag 3: a cif that no company has; tag 4: a company whose donation type the API lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DonacionTest {

	@BeforeClass
	public static void servidor() throws InterruptedException {
		Pasos.esperarServidor();
	}

	@Test
	public void cargaLlevaLaEmpresaDeLaEtiquetaAInfoEmpresa() throws InterruptedException {
		// siguiente returns only after Carga has finished its API calls and started the next
		// screen, so the extras hold what the API answered for tag 1.
		Intent info = siguiente(abrirCarga("1"));
		assertEquals(InfoEmpresa.class.getName(), info.getComponent().getClassName());
		Company empresa = info.getParcelableExtra("Company");
		assertEquals("B11111111", empresa.getCif());
		assertEquals("Panadería La Espiga", empresa.getNombre());
		TipoDonativo td = info.getParcelableExtra("TipoDonativo");
		assertEquals(1, td.getFijo());
		assertEquals(5, td.getCantidad());
		// The logo arrives as a decoded Bitmap extra, 64 pixels wide for this company.
		assertEquals(64, ((Bitmap) info.getParcelableExtra("logo")).getWidth());

		// For a company without a logo Carga leaves the key out altogether instead of putting a
		// null Bitmap.
		assertFalse(siguiente(abrirCarga("2")).hasExtra("logo"));
	}

	@Test
	public void cargaConUnaEtiquetaDesconocidaAvisaYSeCierra() throws InterruptedException {
		Carga carga = abrirCarga("999");
		// An unknown tag starts no next screen, so siguiente would time out; the test waits for
		// Carga to finish itself instead.
		esperar(carga::isFinishing);
		assertEquals("Error en el formateo de la etiqueta. Notifiqueselo al responsable.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(carga).getNextStartedActivity());
	}

	@Test
	public void infoEmpresaMuestraLaEmpresaYDonarVaSegunElTipo() throws InterruptedException {
		InfoEmpresa fija = abrirInfoEmpresa("1");
		assertEquals("Panadería La Espiga", ((TextView) fija.findViewById(R.id.txt_nombre_empresa)).getText().toString());
		assertEquals(64, ((BitmapDrawable) ((ImageView) fija.findViewById(R.id.image_logo_empresa)).getDrawable()).getBitmap().getWidth());
		fija.findViewById(R.id.btnDonar).performClick();
		assertEquals(Donacion.class.getName(), shadowOf(fija).getNextStartedActivity().getComponent().getClassName());
		fija.findViewById(R.id.img_ecinnova).performClick();
		// The logo image opens the web page through an Intent whose data is the address.
		assertEquals("http://www.lab-site.example/", shadowOf(fija).getNextStartedActivity().getDataString());

		InfoEmpresa porcentaje = abrirInfoEmpresa("2");
		// Without a logo the image view is hidden rather than left empty.
		assertEquals(View.GONE, porcentaje.findViewById(R.id.image_logo_empresa).getVisibility());
		porcentaje.findViewById(R.id.btnDonar).performClick();
		// A percentage type needs the purchase amount first, so Donar opens PorcentajeImporte
		// instead of Donacion.
		assertEquals(PorcentajeImporte.class.getName(), shadowOf(porcentaje).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoEmpresaSinEmpresaOSinTipoDeDonativoNoDejaDonar() throws InterruptedException {
		InfoEmpresa sinEmpresa = abrirInfoEmpresa("3");
		// When no company matches, the name field carries the error text and Donar is hidden.
		assertEquals("Error en la etiqueta.", texto(sinEmpresa, R.id.txt_nombre_empresa));
		assertEquals(View.GONE, sinEmpresa.findViewById(R.id.btnDonar).getVisibility());

		InfoEmpresa sinTipo = abrirInfoEmpresa("4");
		// Here the company is found and named, yet Donar stays hidden because its donation type
		// could not be loaded.
		assertEquals("Floristería Las Rosas", texto(sinTipo, R.id.txt_nombre_empresa));
		assertEquals(View.GONE, sinTipo.findViewById(R.id.btnDonar).getVisibility());
	}

	@Test
	public void porcentajeImporteSoloSigueConElPinDeLaTienda() throws InterruptedException {
		PorcentajeImporte pi = abrirPorcentajeImporte();
		EditText pin = (EditText) pi.findViewById(R.id.etxt_pin);
		((EditText) pi.findViewById(R.id.etxt_importe)).setText("45.50");
		pin.setText("1111");
		pi.findViewById(R.id.btn_confirmar).performClick();
		// The API checks the PIN in the background, and a wrong one gives the field a red
		// ColorDrawable background, so the test waits for that type before reading the colour.
		esperar(() -> pin.getBackground() instanceof ColorDrawable);
		assertEquals(Color.RED, ((ColorDrawable) pin.getBackground()).getColor());
		assertNull(shadowOf(pi).getNextStartedActivity());

		// The second try sends cif and pin again after the first ones: the last ones count.
		pin.setText("4321");
		pi.findViewById(R.id.btn_confirmar).performClick();
		// With the right PIN the amount goes on as the typed string, so "45.50" keeps its trailing
		// zero.
		Intent donacion = siguiente(pi);
		assertEquals(Donacion.class.getName(), donacion.getComponent().getClassName());
		assertEquals("45.50", donacion.getStringExtra("cantidad"));
		pi.findViewById(R.id.img_ecinnova).performClick();
		assertEquals("http://www.empresa-matriz.example/inicio/", shadowOf(pi).getNextStartedActivity().getDataString());
	}

	@Test
	public void donacionFijaSeRegistraYFinalizarCierraElMenu() throws InterruptedException {
		InfoEmpresa info = abrirInfoEmpresa("1");
		MainActivity menu = (MainActivity) MainActivity.fa;
		info.findViewById(R.id.btnDonar).performClick();
		Donacion donacion = abrir(Donacion.class, shadowOf(info).getNextStartedActivity());
		View finalizar = donacion.findViewById(R.id.buttonFinalizar);
		// Finalizar becomes visible only once the donation is registered (a refused one keeps it
		// hidden, as the next test shows), so its visibility is what to wait for.
		esperar(() -> finalizar.getVisibility() == View.VISIBLE);
		// A fixed donation shows its whole amount, 5, followed by the euro sign.
		assertEquals("5 €", texto(donacion, R.id.txt_cantidad_donada));
		assertEquals("Panadería La Espiga dona en su nombre:", texto(donacion, R.id.txt_mensaje_donativo));
		finalizar.performClick();
		// Finalizar finishes the MainActivity read before the click as well as Donacion.
		assertTrue(menu.isFinishing());
		assertTrue(donacion.isFinishing());
	}

	@Test
	public void donacionPorcentajeRedondeaADosDecimalesYUnRechazoSeMuestra() throws InterruptedException {
		Intent intento = pedirDonacion("45.50");
		Donacion donacion = abrir(Donacion.class, intento);
		esperar(() -> donacion.findViewById(R.id.buttonFinalizar).getVisibility() == View.VISIBLE);
		// 2 % of 45.50 is 0.9100, shown rounded to two decimals as 0.91.
		assertEquals("0.91 €", texto(donacion, R.id.txt_cantidad_donada));
		donacion.findViewById(R.id.img_ecinnova).performClick();
		assertEquals("http://www.lab-site.example/", shadowOf(donacion).getNextStartedActivity().getDataString());

		// The stand-in refuses a donation of 0.00.
		intento.putExtra("cantidad", "0");
		// The same Intent, now with an amount of 0, gives a donation of 0.00.
		Donacion rechazada = abrir(Donacion.class, intento);
		// Finalizar never appears on a refusal, so the wait is on the amount field, which then
		// carries the error text instead of an amount.
		esperar(() -> rechazada.findViewById(R.id.txt_cantidad_donada).getVisibility() == View.VISIBLE);
		assertEquals("Error al hacer el donativo", texto(rechazada, R.id.txt_cantidad_donada));
		assertEquals(View.GONE, rechazada.findViewById(R.id.buttonFinalizar).getVisibility());
	}

	@Test
	public void companyYTipoDonativoCruzanUnParcel() {
		Company empresa = new Company();
		empresa.setCif("B1");
		empresa.setNombre("Nombre");
		empresa.setDonativoId(7);
		empresa.setUrlLogo("-1");
		TipoDonativo td = new TipoDonativo();
		td.setDonativo_id(7);
		td.setFijo((byte) 1);
		td.setCantidad(3);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(empresa, 0);
		parcel.writeParcelable(td, 0);
		// Rewind before reading; the two objects must be read back in the order they were written.
		parcel.setDataPosition(0);
		// writeParcelable also stores the class name, and readParcelable uses the given class
		// loader to find that class's CREATOR.
		Company e = parcel.readParcelable(Company.class.getClassLoader());
		TipoDonativo t = parcel.readParcelable(TipoDonativo.class.getClassLoader());
		assertEquals("B1", e.getCif());
		assertEquals("Nombre", e.getNombre());
		assertEquals(7, e.getDonativoId());
		assertEquals("-1", e.getUrlLogo());
		assertEquals(7, t.getDonativo_id());
		assertEquals(1, t.getFijo());
		assertEquals(3, t.getCantidad());
		parcel.recycle();
	}

	/** InfoEmpresa as Carga opens it for the tag with this id. */
	private static InfoEmpresa abrirInfoEmpresa(String tagId) throws InterruptedException {
		return abrir(InfoEmpresa.class, siguiente(abrirCarga(tagId)));
	}

	private static PorcentajeImporte abrirPorcentajeImporte() throws InterruptedException {
		// Tag 2 has the percentage donation type, so Donar leads to PorcentajeImporte.
		InfoEmpresa info = abrirInfoEmpresa("2");
		info.findViewById(R.id.btnDonar).performClick();
		return abrir(PorcentajeImporte.class, shadowOf(info).getNextStartedActivity());
	}

	/** The Intent with which PorcentajeImporte opens Donacion for this purchase. */
	private static Intent pedirDonacion(String importe) throws InterruptedException {
		PorcentajeImporte pi = abrirPorcentajeImporte();
		((EditText) pi.findViewById(R.id.etxt_importe)).setText(importe);
		((EditText) pi.findViewById(R.id.etxt_pin)).setText("4321");
		pi.findViewById(R.id.btn_confirmar).performClick();
		return siguiente(pi);
	}

	private static String texto(Activity actividad, int id) {
		return ((TextView) actividad.findViewById(id)).getText().toString();
	}
}
