/*
 * Base activity that runs extras parsing and then view setup right after any setContentView
 * overload. It also sends clicks on registered views through a two-step hook. Subclasses override
 * initExtras to read the intent bundle and initViews to build views, in that order, so fields set
 * from extras are ready when the views are built.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity(),View.OnClickListener {
    private var bundle: Bundle? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        init()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        init()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        init()
    }

    private fun init() {
        initExtras();
        initViews();
    }

    private fun initExtras() {
        bundle = intent.extras

        // initExtras(Bundle) runs only when the intent carries extras, so subclasses must not rely
        // on it for required setup.
        bundle?.let {
            initExtras(bundle!!)
        }
    }

    /**
     * 初始化获取的参数
     */
    open fun initExtras(bundle: Bundle) {}

    open fun initViews() {}

    open fun onViewClick(id:Int){}

    open fun onViewClick(v:View):Boolean{
        return false
    }

    /**
     * A view-level handler that returns true consumes the click; otherwise the id-based hook runs.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (!onViewClick(v)) {
                onViewClick(v.id)
            }
        }
    }

    fun setOnclick(v: View?) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    fun setOnClick(id:Int) {
        val view = this.findViewById<View>(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }
}
