/*
 * Lists the measurements held in a shared queue, lets the user change the threshold at which rows
 * are flagged, and copies all entries to the clipboard. The queue is a process-wide companion
 * field filled elsewhere. The screen reads it only once, in onCreate, so entries added later
 * appear only when the activity is opened again.
 */
package com.weltetor.npmkit

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weltetor.npmkit.utils.Util

import java.util.concurrent.ArrayBlockingQueue

class NicePerformanceResultAct: Activity() {

    companion object {
        /**
         * Holds at most 200 entries. ArrayBlockingQueue locks internally, so it can be filled from
         * other threads while it is read here.
         */
        val dataList = ArrayBlockingQueue<MeasureMent>(200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npm_niceperformanceresult_act)
        initView()
    }

    private fun initView(){
        findViewById<RecyclerView>(R.id.npm_data_list).layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(baseContext,DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(R.id.npm_data_list).addItemDecoration(itemDecoration)
        // toList() copies the entries present right now, so the adapter's list does not change as
        // the queue grows.
        val adapter = PerformanceAdapter(dataList.toList())
        findViewById<RecyclerView>(R.id.npm_data_list).adapter = adapter
        // init other views
        findViewById<TextView>(R.id.nmp_back).setOnClickListener{
            finish()
        }
        findViewById<EditText>(R.id.npm_et_time_limit).setOnEditorActionListener{ v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // toLongOrNull() yields null on empty or non-numeric input, and the limit is then
                // kept as it was.
                findViewById<EditText>(R.id.npm_et_time_limit).text.toString().toLongOrNull()?.let { adapter.timeLimit = it }
                // Rebinds every row so each colour is checked again against the limit; this runs
                // even when the input did not parse.
                adapter.notifyDataSetChanged()
            }
            // Returning false leaves the action unconsumed, so the system's default handling of
            // done still runs.
            false
        }
        findViewById<TextView>(R.id.npm_cp_data).setOnClickListener{
            // Reads the live queue rather than the adapter's copy, so the copied text can include
            // entries added after the screen opened.
            Util.copyContentToClipboard(JsonFormatTool.formatJson(dataList.toString()),this)
            Toast.makeText(applicationContext, "复制成功", Toast.LENGTH_LONG).show()
        }
    }
}
