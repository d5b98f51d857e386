/*
 * Helpers for database-backed tests. They open a connection from the SO settings, wipe the public
 * schema, insert rows from column/value pairs and read one scalar. They also encrypt values in the
 * openssl-compatible form decrypted with cuscon_aes_password, so tests can seed stored
 * credentials.
 */
package com.garrebex.smartpbx;

import com.garrebex.smartpbx.so.util.SoProperties;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** Test database rows and encrypted values (the scheme of encrypt.Aes). */
public final class TestSupport {

	private TestSupport() {
	}

	/** A connection to the test database of the settings, loaded first. */
	public static Connection connect() throws Exception {
		SoProperties.getInstance();
		return DriverManager.getConnection(SoProperties.PropertiesValue.SERVER_DB_URL,
				SoProperties.PropertiesValue.SERVER_DB_USERNAME, SoProperties.PropertiesValue.SERVER_DB_PASSWORD);
	}

	/** Empties every table and restarts the ids and so_send_id_seq. */
	public static void clear(Connection c) throws Exception {
		try (Statement st = c.createStatement()) {
			// An anonymous PL/pgSQL block truncates each table of the public schema by name, with
			// quote_ident covering names that need quoting; RESTART IDENTITY resets the sequences
			// owned by those tables' columns.
			st.execute("DO $$ DECLARE t text; BEGIN FOR t IN SELECT tablename FROM pg_tables WHERE schemaname = 'public' LOOP "
					+ "EXECUTE 'TRUNCATE TABLE ' || quote_ident(t) || ' RESTART IDENTITY'; END LOOP; END $$");
			// so_send_id_seq is restarted by name, so it starts over whichever table, if any, owns
			// it.
			st.execute("ALTER SEQUENCE so_send_id_seq RESTART");
		}
		// commit is needed only outside auto-commit, where the wipe would otherwise stay pending.
		if (!c.getAutoCommit()) {
			c.commit();
		}
	}

	/** Inserts one row (column, value, column, value, ...) and returns its generated id. */
	public static long insert(Connection c, String table, Object... columnsAndValues) throws Exception {
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// Even indexes hold column names and odd indexes their values.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			cols.append(i == 0 ? "" : ", ").append(columnsAndValues[i]);
			marks.append(i == 0 ? "" : ", ").append("?");
		}
		// The new key is read through RETURNING, so each table used must have a column named table
		// + "_id".
		String sql = "INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ") RETURNING " + table + "_id";
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 1; i < columnsAndValues.length; i += 2) {
				Object v = columnsAndValues[i];
				// Dotted-quad strings, optionally with a /prefix, are bound as Types.OTHER so the
				// server converts them to the column's own type instead of taking them as text; i
				// / 2 + 1 maps value index 1 to parameter 1 and index 3 to parameter 2.
				if (v instanceof String && ((String) v).matches("\\d{1,3}(\\.\\d{1,3}){3}(/\\d+)?")) {
					ps.setObject(i / 2 + 1, v, Types.OTHER);
				} else {
					ps.setObject(i / 2 + 1, v);
				}
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/** The first column of the first row of a query, or null. */
	public static Object query(Connection c, String sql, Object... params) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// The driver's own Java type comes back, for example a Long for count(*).
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/** Encrypts as openssl enc -aes-256-cbc -pbkdf2 -a -A with cuscon_aes_password. */
	public static String enc(String plain) throws Exception {
		SoProperties.getInstance();
		// The result is Base64 of "Salted__", the 8 random salt bytes, then the ciphertext, as
		// openssl writes it; the random salt makes each call's output differ for the same input.
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		PBEKeySpec spec = new PBEKeySpec(SoProperties.PropertiesValue.CUSCON_AES_PASSWORD.toCharArray(), salt, 10000, 384);
		// 384 bits give 48 bytes: the first 32 form the AES-256 key and the last 16 the CBC IV.
		byte[] keyAndIv = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
		byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[16 + body.length];
		System.arraycopy("Salted__".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 8);
		System.arraycopy(salt, 0, out, 8, 8);
		System.arraycopy(body, 0, out, 16, body.length);
		return Base64.getEncoder().encodeToString(out);
	}
}
