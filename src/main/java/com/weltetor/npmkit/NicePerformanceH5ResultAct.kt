/*
 * Shows the captured H5 page measurements in a list. The shared companion queue holds them, and
 * onCreate copies it into a PerformanceH5Adapter. The screen offers a back button, a time-limit
 * field that updates the adapter, and a button that copies all entries to the clipboard.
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

internal class NicePerformanceH5ResultAct : Activity() {

    companion object {
        /**
         * Bounded to 200 entries and shared across the process;
         * NicePerformanceKit.traceH5Performance fills it with add, which throws once the queue is
         * full.
         */
        val dataList = ArrayBlockingQueue<H5MeasureMent>(200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npm_niceperformanceh5result_act)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.npm_data_list).apply {
            layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
            val divider = DividerItemDecoration(baseContext, RecyclerView.VERTICAL)
            findViewById<RecyclerView>(R.id.npm_data_list).addItemDecoration(divider)
        }
        // The adapter gets a snapshot list, so measurements added while this screen is open don't
        // appear until it is created again.
        val adapter = PerformanceH5Adapter(dataList.toList())
        findViewById<RecyclerView>(R.id.npm_data_list).adapter = adapter
        findViewById<TextView>(R.id.nmp_back).setOnClickListener {
            finish()
        }
        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // for the action still runs.
        findViewById<EditText>(R.id.npm_et_time_limit).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                // toLongOrNull yields null on empty or non-numeric input, and the limit is then
                // kept as it was.
                val timeLimit = findViewById<EditText>(R.id.npm_et_time_limit).text.toString().toLongOrNull()
                if (timeLimit != null) adapter.timeLimit = timeLimit
                // Redraws even when the input was rejected, so rows reflect whatever limit the
                // adapter currently holds.
                adapter.notifyDataSetChanged()
            }
            false
        }
        findViewById<TextView>(R.id.npm_cp_data).setOnClickListener {
            // The queue's own string form, which lists each element's toString between brackets,
            // is what gets formatted, printed and copied.
            println(JsonFormatTool.formatJson(dataList.toString()))
            Util.copyContentToClipboard(JsonFormatTool.formatJson(dataList.toString()),this)
            Toast.makeText(applicationContext, "复制成功", Toast.LENGTH_LONG).show()
        }
    }
}
