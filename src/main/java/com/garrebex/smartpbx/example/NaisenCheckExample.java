package com.garrebex.smartpbx.example;

import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOInputResultRequest;
import com.garrebex.smartpbx.so.util.SOGetInfo;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.FileInputStream;
import java.io.InputStream;

import net.arnx.jsonic.JSON;

/**
 * Example: checks an extension order read from a JSON file against the database of the
 * settings and prints the reply as JSON. Argument: the order file.
 */
public class NaisenCheckExample {

	public static void main(String[] args) throws Exception {
		// The settings first: SOGetInfo's data connection copies the DB settings when it loads.
		SoProperties.getInstance();
		SOGetResponseJson_nai order;
		try (InputStream in = new FileInputStream(args[0])) {
			order = JSON.decode(in, SOGetResponseJson_nai.class);
		}
		SOInputResultRequest reply = new SOGetInfo().naisenValidationChecklist(order, null);
		System.out.println(JSON.encode(reply, true));
	}
}
