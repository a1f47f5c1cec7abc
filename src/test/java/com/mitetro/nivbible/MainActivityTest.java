/*
 * Robolectric tests that launch MainActivity through the package's launch intent over a seeded
 * database of two books, three chapters and three verses. They check the start page, link
 * interception, and the JSON that the "Android" interface returns.
 */
package com.mitetro.nivbible;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Intent intent;
	WebView webView;
	WebAppInterface android;

	@Before
	public void iniciar() {
		// parametro is static, so it is reset here to keep a value set by an earlier test from
		// leaking into this one.
		MainActivity.parametro = null;
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DataBaseHelper(app).getWritableDatabase();
		// Book numbers run opposite to codes (Exodo is code 1 but number 2), so sorting by numero
		// can be told apart from sorting by codigo.
		db.execSQL("insert into livro values (?, ?, ?), (?, ?, ?)", new Object[] { 1, 2, "Exodo", 2, 1, "Genesis" });
		db.execSQL("insert into capitulo (codigo, numero, codigo_livro) values (?, ?, ?), (?, ?, ?), (?, ?, ?)",
				new Object[] { 10, 2, 1, 11, 1, 1, 20, 1, 2 });
		db.execSQL("insert into versiculo values (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
				new Object[] { 100, 2, "b", 10, 101, 1, "a", 10, 102, 3, "", 10 });
		intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		webView = (WebView) shadowOf(activity).getContentView();
		android = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
	}

	@Test
	public void abreAPaginaDeLivros() throws Exception {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		webView.getContext().getAssets().open("index.html").close();
		assertNotNull(android);
	}

	@Test
	public void escolheUmLivro() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/index.html"));
		// A matching link is consumed and reloaded without its query string.
		assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/capitulos.html?codigo=2"));
		assertEquals("2", android.getParametro());
		assertEquals("file:///android_asset/capitulos.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void listaLivrosPorNumero() throws Exception {
		// Genesis must come before Exodo, which is the numero order.
		assertTrue(android.listarLivros().matches(".*\"Genesis\".*\"Exodo\".*"));
	}

	@Test
	public void listaCapitulosDoLivro() throws Exception {
		MainActivity.parametro = "2";
		assertEquals("{\"titulo_livro\":\"Genesis\",\"dados\":[{\"codigo\":20,\"numero\":1,\"codigo_livro\":2}]}",
				android.listarCapitulos());
		// A blank parametro is expected to give book code 1 (Exodo), with its chapters in numero
		// order (11 before 10), and afterwards parametro reads "1".
		MainActivity.parametro = " ";
		assertTrue(android.listarCapitulos().matches("\\{\"titulo_livro\":\"Exodo\".*:11,.*:10,.*"));
		assertEquals("1", android.getParametro());
	}

	@Test
	public void listaVersiculosComTexto() throws Exception {
		String versiculos = android.listarVersiculos("10");
		assertTrue(versiculos.matches("\\{\"titulo\":\"Exodo 2\".*\"a\".*\"b\".*"));
		// The empty-text verse must be left out, and chapter 20, which has no verses, must give an
		// empty dados array.
		assertFalse(versiculos.contains("102"));
		assertEquals("{\"dados\":[]}", android.listarVersiculos("20"));
	}
}
