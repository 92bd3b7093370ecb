/*
 * Answers every request through one synchronized handler, which merges the query and the form body
 * into one parameter map (body values win on a clash), returns a stored prescription image when
 * the path names one, and otherwise passes the path to answer, whose cases read and change the
 * shared catalogue, customer, order and prescription collections. Rows added for a phone go into
 * that phone's open order until the order-mail call closes it, after which the next row starts a
 * new order numbered from 1001 plus the count of orders so far. Every JSON reply is built by reply
 * and quote.
 */
package pharmacy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pharmacy's web services, which can't be reached from here. It is not the real
 * backend: one small HTTP server that answers the app's calls by their path, whatever host the URL
 * names, with replies in the shape the screens read: {"root": {"status": ..., "details": [...]}}.
 * The medicine catalogue comes from a CSV file; customers, orders and uploaded prescriptions are
 * kept in memory while it runs. The app reaches it through the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port).
 *
 * Start from the project root: java stubs/pharmacy/PharmacyServer.java [port] [catalogue.csv]
 */
public class PharmacyServer {

	static final SimpleDateFormat ADD_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** Where uploaded prescriptions are served, each under its image name. */
	static final String PRESCRIPTIONS = "/rxwebservice/prescriptions/";

	/** One order: its rows, and the delivery fields saved with the customer. */
	static class Order {
		final String id, phone;
		final List<Map<String, String>> rows = new ArrayList<>();
		final Map<String, String> delivery = new HashMap<>();
		boolean open = true;

		Order(String id, String phone) {
			this.id = id;
			this.phone = phone;
		}
	}

	final HttpServer server;
	final List<Map<String, String>> catalogue = new ArrayList<>();
	final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, List<String>> prescriptions = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	/** Every order mail written, newest last. */
	public final List<String> mails = new ArrayList<>();
	int rowCount;

	public static PharmacyServer start(int port, Path catalogueFile) throws IOException {
		return new PharmacyServer(port, catalogueFile);
	}

	PharmacyServer(int port, Path catalogueFile) throws IOException {
		List<String> lines = Files.readAllLines(catalogueFile, StandardCharsets.UTF_8);
		String[] columns = lines.get(0).split(",");
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split(",");
			Map<String, String> medicine = new LinkedHashMap<>();
			for (int i = 0; i < columns.length; i++)
				medicine.put(columns[i], cells[i]);
			catalogue.add(medicine);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		String image = path.startsWith(PRESCRIPTIONS) ? path.substring(PRESCRIPTIONS.length()) : null;
		if (images.containsKey(image)) {
			body = images.get(image);
			type = "image/jpeg";
		} else {
			body = answer(path, params, exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String answer(String path, Map<String, String> p, String host) {
		switch (path) {
		case "/webservice/med.php": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> medicine : catalogue)
				if (medicine.get("Medicine").toLowerCase().contains(p.getOrDefault("searchValue", "").toLowerCase()))
					found.add(medicine);
			return reply(!found.isEmpty(), found);
		}
		case "/rxwebservice/Existing_Users.php":
			for (Map<String, String> customer : customers.values())
				if (customer.get("phn_no").equals(p.get("phn_no")) || customer.get("email_id").equals(p.get("email_id")))
					return reply(true, List.of(customer));
			return reply(false, List.of());
		case "/rxwebservice/userinfo.php":
			return customers.containsKey(p.get("mob")) ? reply(true, List.of(customers.get(p.get("mob")))) : reply(false, List.of());
		case "/rxwebservice/insert_order_canceled.php": {
			Order order = openOrder(p.get("Order_ID"));
			if (order == null) {
				order = new Order(String.valueOf(1001 + orders.size()), p.get("Order_ID"));
				orders.add(order);
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (String key : new String[] { "entity_id", "Med_Name", "Med_desc", "Med_price", "Med_qnt", "Tot_Price" })
				row.put(key, p.getOrDefault(key, "NULL"));
			row.put("value_id", String.valueOf(++rowCount));
			row.put("AddDate", ADD_DATE.format(new Date()));
			order.rows.add(row);
			return reply(true, List.of(Map.of("Order_ID", order.id)));
		}
		case "/rxwebservice/saveuserinfo_canceled.php": {
			Map<String, String> customer = new LinkedHashMap<>();
			for (String key : new String[] { "first_name", "middle_name", "last_name", "address", "city", "pincode", "phn_no", "email_id" })
				customer.put(key, p.getOrDefault(key, ""));
			customers.put(p.get("order_id"), customer);
			Order order = openOrder(p.get("order_id"));
			if (order != null)
				for (String key : new String[] { "dod", "tod", "other_preferences", "imgname" })
					order.delivery.put(key, p.getOrDefault(key, ""));
			return reply(true, List.of());
		}
		case "/rxwebservice/upload_prescription.php": {
			String name = "rx" + p.get("order_id") + "_" + (images.size() + 1) + ".jpg";
			images.put(name, Base64.getDecoder().decode(p.get("image")));
			prescriptions.computeIfAbsent(p.get("phn_no"), phone -> new ArrayList<>()).add(name);
			for (Order order : orders)
				if (order.id.equals(p.get("order_id")))
					order.delivery.put("imgname", name);
			return reply(true, List.of(Map.of("imgname", name)));
		}
		case "/webservice/ordermail_new.php":
			for (Order order : orders)
				if (order.id.equals(p.get("orderid"))) {
					order.open = false;
					mails.add(mail(order));
					System.out.println(mails.get(mails.size() - 1));
					return reply(true, List.of());
				}
			return reply(false, List.of());
		case "/webservice/historymed_new.php": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Order order : orders)
				if (order.phone.equals(p.get("phn")))
					for (Map<String, String> row : order.rows)
						rows.add(0, Map.of("entity_id", row.get("entity_id"), "value_id", row.get("value_id"),
								"Medicine", row.get("Med_Name"), "Discription", row.get("Med_desc"), "price",
								row.get("Med_price"), "qty", row.get("Med_qnt"), "AddDate", row.get("AddDate")));
			return reply(!rows.isEmpty(), page(rows, p.get("page")));
		}
		case "/webservice/historyPrescription.php": {
			List<Map<String, String>> paths = new ArrayList<>();
			for (String name : prescriptions.getOrDefault(p.get("phn"), List.of()))
				paths.add(Map.of("imagePath", "http://" + host + PRESCRIPTIONS + name));
			return reply(!paths.isEmpty(), page(paths, p.get("page")));
		}
		default:
			return reply(false, List.of());
		}
	}

	Order openOrder(String phone) {
		for (Order order : orders)
			if (order.open && order.phone.equals(phone))
				return order;
		return null;
	}

	String mail(Order order) {
		Map<String, String> customer = customers.getOrDefault(order.phone, Map.of());
		StringBuilder text = new StringBuilder("Order " + order.id + " for " + customer.get("first_name") + " "
				+ customer.get("last_name") + ", " + customer.get("address") + ", " + customer.get("city") + " "
				+ customer.get("pincode") + ", phone " + order.phone + ", delivery " + order.delivery + "\n");
		for (Map<String, String> row : order.rows)
			text.append(row.get("Med_Name")).append(" x ").append(row.get("Med_qnt")).append(" at ")
					.append(row.get("Med_price")).append("\n");
		if (!order.rows.isEmpty())
			text.append("Total ").append(order.rows.get(0).get("Tot_Price"));
		return text.toString();
	}

	static List<Map<String, String>> page(List<Map<String, String>> rows, String page) {
		int from = Math.min(rows.size(), page == null ? 0 : Integer.parseInt(page));
		return rows.subList(from, Math.min(rows.size(), from + 20));
	}

	static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty())
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	static String reply(boolean status, List<? extends Map<String, String>> details) {
		StringBuilder json = new StringBuilder("{\"root\":{\"status\":\"" + status + "\",\"details\":[");
		for (int i = 0; i < details.size(); i++) {
			json.append(i == 0 ? "{" : ",{");
			int n = 0;
			for (Map.Entry<String, String> field : details.get(i).entrySet())
				json.append(n++ == 0 ? "" : ",").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
			json.append('}');
		}
		return json.append("]}}").toString();
	}

	static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : String.valueOf(text).toCharArray())
			quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return quoted.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		PharmacyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Paths.get(args.length > 1 ? args[1] : "stubs/medicines.csv"));
		System.out.println("Pharmacy stand-in listening on 127.0.0.1:" + server.port());
	}
}
