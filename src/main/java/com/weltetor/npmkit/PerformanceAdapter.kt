/*
 * Binds measurement records to list rows and colours a whole row red when its value exceeds
 * timeLimit, or black otherwise. onCreateViewHolder inflates a row, and ViewHolder looks up its
 * five text views once. onBindViewHolder then fills those views from the record at that position
 * and finishes by calling warnPerformance. A change to timeLimit made from outside takes effect
 * only on rows that are bound again.
 */
package com.weltetor.npmkit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PerformanceAdapter(var list:List<MeasureMent>):
    RecyclerView.Adapter<PerformanceAdapter.ViewHolder>() {
    // 初始化默认值
    var timeLimit = 200L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.npm_niceperformanceresult_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.url?.text = list[position].url
        holder.varStr?.text = list[position].`var`
        holder.name?.text = list[position].name
        // The value is converted with toLong() before display, while the warning check compares
        // the value itself.
        holder.costTime?.text = (list[position].value).toLong().toString()
        holder.timeUnit?.text = list[position].unit
        // The check is strictly greater than: with the default limit of 200, a value of exactly
        // 200 stays black and 201 turns red.
        warnPerformance(holder, list[position].value > timeLimit)
    }
    // 显示预警测量指标
    private fun warnPerformance(holder: PerformanceAdapter.ViewHolder, warn:Boolean){
        // Rows are recycled, so both branches set all five views; otherwise a reused row could
        // keep red text from an earlier item.
        if(warn){
            holder.url?.setTextColor(holder.itemView.resources.getColor(R.color.npm_red))
            holder.varStr?.setTextColor(holder.itemView.resources.getColor(R.color.npm_red))
            holder.name?.setTextColor(holder.itemView.resources.getColor(R.color.npm_red))
            holder.costTime?.setTextColor(holder.itemView.resources.getColor(R.color.npm_red))
            holder.timeUnit?.setTextColor(holder.itemView.resources.getColor(R.color.npm_red))
        }else{
            holder.url?.setTextColor(holder.itemView.resources.getColor(R.color.black))
            holder.varStr?.setTextColor(holder.itemView.resources.getColor(R.color.black))
            holder.name?.setTextColor(holder.itemView.resources.getColor(R.color.black))
            holder.costTime?.setTextColor(holder.itemView.resources.getColor(R.color.black))
            holder.timeUnit?.setTextColor(holder.itemView.resources.getColor(R.color.black))
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * findViewById gives null when the layout lacks that id, and the ?. calls in onBindViewHolder
     * then skip that view.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val url: TextView? = view.findViewById(R.id.npm_url)
        val name: TextView? = view.findViewById(R.id.npm_name)
        val varStr: TextView? = view.findViewById(R.id.npm_var)
        val costTime: TextView? = view.findViewById(R.id.npm_time_cost)
        val timeUnit: TextView? = view.findViewById(R.id.npm_time_unit)
    }

}
