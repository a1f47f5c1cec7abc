/*
 * Exposes read-only queries over the book, chapter and verse tables to JavaScript in a WebView,
 * each method returning a JSON string with its rows under "dados". The constructor opens one
 * readable database that every query method shares. Chapter listing reads the book code from the
 * static MainActivity.parametro, which getParametro also returns, while verse listing takes the
 * chapter code as an argument. Each query walks its cursor from the first row to the last and
 * closes it before building the reply.
 */
package com.mitetro.nivbible;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {

	MainActivity mainActivity;
	SQLiteDatabase db;
	
	public WebAppInterface(MainActivity activity) {
		this.mainActivity = activity;
		DataBaseHelper dbHelper = new DataBaseHelper(activity);
		this.db = dbHelper.getReadableDatabase();
	}
	
	@JavascriptInterface
	public String listarLivros() throws JSONException {
		
		JSONArray arrayJSON = new JSONArray();
		
		// Rows are sorted by numero, so the array order is the order the page receives.
		String query = "select * from livro order by numero asc";
		
		Cursor cursor = db.rawQuery(query, null);
		
		// moveToFirst returns false on an empty result, so the loop is skipped and "dados" becomes
		// an empty array.
		if (cursor.moveToFirst()) {
			do {
				JSONObject json = new JSONObject();
				json.put("codigo", cursor.getInt(cursor.getColumnIndex("codigo")));
				json.put("numero", cursor.getInt(cursor.getColumnIndex("numero")));
				json.put("titulo", cursor.getString(cursor.getColumnIndex("titulo")));
				
				arrayJSON.put(json);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		JSONObject jo = new JSONObject();
		jo.put("dados", arrayJSON);
		
		return jo.toString();
	}
	
	@JavascriptInterface
	public String listarCapitulos() throws JSONException {
		
		JSONArray arrayJSON = new JSONArray();
		String tituloLivro = null;
		
		// valor do parâmetro é a variável static da classe MainActivity
		if (MainActivity.parametro == null || MainActivity.parametro.trim().equals("")) {
			MainActivity.parametro = "1";
		}
				
		// The join only adds the book title under an alias, so codigo, numero and titulo still
		// come from the chapter row.
		String query = "select c.*, l.titulo as titulo_livro from capitulo c inner join livro l on (c.codigo_livro=l.codigo) where c.codigo_livro = ? order by c.numero asc";
		
		Cursor cursor = db.rawQuery(query, new String[] { MainActivity.parametro });
		if (cursor.moveToFirst()) {
			do {
				JSONObject json = new JSONObject();
				json.put("codigo", cursor.getInt(cursor.getColumnIndex("codigo")));
				json.put("numero", cursor.getInt(cursor.getColumnIndex("numero")));
				json.put("titulo", cursor.getString(cursor.getColumnIndex("titulo")));
				json.put("codigo_livro", cursor.getInt(cursor.getColumnIndex("codigo_livro")));
				// All rows share one book title, so it is read once from the first row; with no
				// chapters it stays null and the key is left out.
				if (tituloLivro == null) {
					tituloLivro = cursor.getString(cursor.getColumnIndex("titulo_livro"));
				}
				
				arrayJSON.put(json);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		JSONObject jo = new JSONObject();
		jo.put("titulo_livro", tituloLivro);
		jo.put("dados", arrayJSON);
		return jo.toString();
	}
	
	@JavascriptInterface
	public String listarVersiculos(String cod_capitulo) throws JSONException {
				
		JSONArray arrayJSON = new JSONArray();
		String tituloCapitulo = null;
		String tituloLivroV = null;
		
		StringBuffer query = new StringBuffer();
		
		query.append("select v.*, c.numero as numeroCapitulo, l.titulo as tituloLivro from versiculo v ");
		query.append("inner join capitulo c on (v.codigo_capitulo=c.codigo) ");
		query.append("inner join livro l on (c.codigo_livro=l.codigo) ");
		// Verses with empty text are filtered out, so the verse numbers in the result may have
		// gaps.
		query.append("where codigo_capitulo = ? and v.texto != '' order by v.numero asc");
		
		Cursor cursor = db.rawQuery(query.toString(), new String[] { String.valueOf(cod_capitulo) });
		if (cursor.moveToFirst()) {
			do {
				JSONObject json = new JSONObject();
				json.put("codigo", cursor.getInt(cursor.getColumnIndex("codigo")));
				json.put("numero", cursor.getInt(cursor.getColumnIndex("numero")));
				json.put("texto", cursor.getString(cursor.getColumnIndex("texto")));
				json.put("codigo_capitulo", cursor.getInt(cursor.getColumnIndex("codigo_capitulo")));
				
				if (tituloCapitulo == null) {
					// The chapter number is read as a string so it can be joined into the title
					// below.
					tituloCapitulo = cursor.getString(cursor.getColumnIndex("numeroCapitulo"));
				}
				
				if (tituloLivroV == null) {
					tituloLivroV = cursor.getString(cursor.getColumnIndex("tituloLivro"));
				}
				
				arrayJSON.put(json);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		JSONObject jo = new JSONObject();
		// With no matching verses no title is sent (put of null drops the key); with rows it joins
		// book title and chapter number, e.g. "Genesis 3".
		jo.put("titulo", arrayJSON.length() == 0 ? null : tituloLivroV + " " + tituloCapitulo);
		jo.put("dados", arrayJSON);
		
		return jo.toString();
	}
	
	@JavascriptInterface
	public String getParametro() {
		// May still be null or blank if listarCapitulos has not yet substituted its default.
		return MainActivity.parametro;
	}
}
