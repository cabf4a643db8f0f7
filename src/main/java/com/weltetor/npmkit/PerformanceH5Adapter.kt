/*
 * Binds H5 page measurement records to list rows. Each row shows the page url and seven metrics,
 * each as a label followed by its value. onCreateViewHolder inflates a row, and ViewHolder looks
 * up its eight text views once. onBindViewHolder rewrites all of those views for each position, so
 * a recycled row keeps no text from its earlier item.
 */
package com.weltetor.npmkit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PerformanceH5Adapter(var list:List<H5MeasureMent>):
    RecyclerView.Adapter<PerformanceH5Adapter.ViewHolder>() {
    // 初始化默认值
    var timeLimit = 200L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.npm_niceperformanceh5result_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.url?.text = list[position].url
        // The label is joined to the value's string form, so an lcp of 1200 is shown as _lcp:1200.
        holder.lcp?.text = "_lcp:"+list[position].lcp
        holder.ttfb?.text = "_ttfb:"+list[position].ttfb
        holder.fcp?.text = "_fcp:"+list[position].fcp
        holder.fid?.text = "_fid:"+list[position].fid
        holder.cls?.text = "_cls:"+list[position].cls
        holder.fp?.text = "_fp:"+list[position].fp
        holder.tti?.text = "_tti:"+list[position].tti
    }

    override fun getItemCount(): Int = list.size

    /**
     * The fields are nullable because findViewById returns null for an id missing from the layout,
     * and the binding then skips that view.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val url: TextView? = view.findViewById(R.id.npm_url)
        val lcp: TextView? = view.findViewById(R.id.npm_lcp)
        val ttfb: TextView? = view.findViewById(R.id.npm_ttfb)
        val fcp: TextView? = view.findViewById(R.id.npm_fcp)
        val fid: TextView? = view.findViewById(R.id.npm_fid)
        val cls: TextView? = view.findViewById(R.id.npm_cls)
        val fp: TextView? = view.findViewById(R.id.npm_fp)
        val tti: TextView? = view.findViewById(R.id.npm_tti)
    }

}
