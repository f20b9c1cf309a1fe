/*
 * Stand-in for the donations API (api.donaciones.example) that the adaptadores call. Not the real
 * server: it answers the same POST calls from the data in stubs/datos.txt and serves the logos of
 * stubs/Images. Run from the project's root: java stubs/ServidorDonaciones.java (127.0.0.1:80).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorDonaciones {

	private static final Path DIR = Paths.get("stubs");
	private static final Map<String, String> tags = new HashMap<String, String>();
	private static final Map<String, String[]> empresas = new LinkedHashMap<String, String[]>();
	private static final Map<String, String[]> donativos = new HashMap<String, String[]>();
	private static final List<String> transacciones = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		for (String linea : Files.readAllLines(DIR.resolve("datos.txt"), StandardCharsets.UTF_8)) {
			if (linea.isBlank() || linea.startsWith("#")) {
				continue;
			}
			String[] c = linea.split("\\|");
			if (c[0].equals("tag")) {
				tags.put(c[1], c[2]);
			} else if (c[0].equals("empresa")) {
				// cif, nombre, donativo_id, mostrar_nombre, pin, logo
				empresas.put(c[1], new String[] { c[1], c[2], c[3], c[4], c[5], c[6] });
			} else if (c[0].equals("donativo")) {
				donativos.put(c[1], new String[] { c[1], c[2], c[3] });
			}
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servidor.createContext("/comprasocialresponsable/Android/", ServidorDonaciones::atenderApi);
		servidor.createContext("/comprasocialresponsable/Images/", ServidorDonaciones::servirLogo);
		servidor.start();
		System.out.println("ServidorDonaciones escuchando en 127.0.0.1:80");
	}

	private static void atenderApi(HttpExchange ex) throws IOException {
		String nombre = ex.getRequestURI().getPath().replaceFirst(".*/", "").replace(".php", "");
		Map<String, String> campos = leerCampos(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		String respuesta;
		switch (nombre) {
		case "getCifTagID":
			String cif = tags.get(campos.get("tag_id"));
			respuesta = cif == null ? "" : "[{\"cif\":" + texto(cif) + "}]";
			break;
		case "getCompanyCif":
			String[] e = empresas.get(campos.get("cif"));
			respuesta = e == null ? "" : "[{\"cif\":" + texto(e[0]) + ",\"nombre\":" + texto(e[1])
					+ ",\"donativo_id\":" + e[2] + ",\"mostrar_nombre\":" + e[3] + ",\"logo\":" + texto(e[5]) + "}]";
			break;
		case "getAllCompanys":
			List<String> lista = new ArrayList<String>();
			for (String[] em : empresas.values()) {
				lista.add("{\"nombre\":" + texto(em[1]) + ",\"logo\":" + texto(em[5]) + "}");
			}
			respuesta = lista.isEmpty() ? "" : "[" + String.join(",", lista) + "]";
			break;
		case "getTipoDonativoDonativoID":
			String[] d = donativos.get(campos.get("donativo_id"));
			respuesta = d == null ? "" : "[{\"donativo_id\":" + d[0] + ",\"fijo\":" + d[1] + ",\"cantidad\":" + d[2] + "}]";
			break;
		case "isPin":
			String[] conPin = empresas.get(campos.get("cif"));
			respuesta = conPin != null && conPin[4].equals(campos.get("pin")) ? "ok" : "ko";
			break;
		case "insertTransaccion":
			respuesta = insertarTransaccion(campos);
			break;
		default:
			enviar(ex, 404, "text/plain", new byte[0]);
			return;
		}
		enviar(ex, 200, "application/json; charset=UTF-8", respuesta.getBytes(StandardCharsets.UTF_8));
	}

	private static String insertarTransaccion(Map<String, String> campos) {
		String cif = campos.get("cif");
		BigDecimal cantidad;
		try {
			cantidad = new BigDecimal(campos.get("cantidad"));
		} catch (RuntimeException e) {
			return "error";
		}
		if (!empresas.containsKey(cif) || cantidad.signum() <= 0) {
			return "error";
		}
		String transaccion = cif + " | " + campos.get("fecha") + " | " + cantidad.toPlainString();
		transacciones.add(transaccion);
		System.out.println("Transaccion " + transacciones.size() + ": " + transaccion);
		return "ok";
	}

	private static void servirLogo(HttpExchange ex) throws IOException {
		// Only the last part of the path names the file, so nothing outside stubs/Images is served.
		Path logo = DIR.resolve("Images").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(logo)) {
			enviar(ex, 200, "image/png", Files.readAllBytes(logo));
		} else {
			enviar(ex, 404, "text/plain", new byte[0]);
		}
	}

	/** Form fields of the body; a field sent twice keeps its last value, as the PHP server did. */
	private static Map<String, String> leerCampos(String cuerpo) {
		Map<String, String> campos = new HashMap<String, String>();
		for (String par : cuerpo.split("&")) {
			int i = par.indexOf('=');
			if (i > 0) {
				// UrlEncodedFormEntity encodes in ISO-8859-1 unless told otherwise.
				campos.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(par.substring(i + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return campos;
	}

	private static String texto(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void enviar(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(cuerpo);
		}
	}
}
