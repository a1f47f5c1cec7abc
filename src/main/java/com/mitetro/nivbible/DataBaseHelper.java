/*
 * Creates the SQLite file "biblia.db" at schema version 1 with three linked tables: each versiculo
 * row points to a capitulo through codigo_capitulo, and each capitulo row points to a livro
 * through codigo_livro.
 */
package com.mitetro.nivbible;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context) {
		super(context, "biblia.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table livro (codigo integer primary key, numero integer, titulo text)");
		db.execSQL("create table capitulo (codigo integer primary key, numero integer, titulo text, codigo_livro integer)");
		db.execSQL("create table versiculo (codigo integer primary key, numero integer, texto text, codigo_capitulo integer)");
	}

	/**
	 * The version stays at 1, so this is not called; raising the version without filling this in
	 * keeps the old tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
