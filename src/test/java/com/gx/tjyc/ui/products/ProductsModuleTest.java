/*
 * Exercises the product warehouse from Home and a customer's product list against a stub server.
 * Before every test the server is started and the product routes are reset. Tests log in, open the
 * module and find rows by their text, climbing to the list's direct child when a tap must land
 * inside a particular row. They cover a product's net values, and the search screen with its quick
 * results, result list and history, which the server keeps. They also cover a customer's products
 * loading again after a server error.
 */
package com.gx.tjyc.ui.products;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.ProductRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The product warehouse (产品仓库 on Home) and a customer's products, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProductsModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Resets the server's product state, including the search history, so each test starts
        // from the same seed.
        ProductRoutes.reset();
    }

    /** Runs what the last tap left queued: ButterKnife takes no tap until its re-enable has run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CommonActivity openProducts() throws Exception {
        CommonActivity a = AppDriver.openModule(AppDriver.login(), "产品仓库", CommonActivity.class);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.list);
        waitFor(() -> findText(list, "稳健增长一号私募") != null);
        return a;
    }

    private static View row(RecyclerView list, String text) {
        View v = findText(list, text);
        assertNotNull("no " + text, v);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void aProductOfTheListShowsItsNetValues() throws Exception {
        CommonActivity a = openProducts();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list);
        assertNotNull(findText(list, "在售"));
        // Tapping the value column of that row opens the product's net values; the request below
        // names product id 1.
        AppDriver.tap(row(list, "稳健增长一号私募").findViewById(R.id.tv_product_value));
        CommonActivity detail = next(CommonActivity.class);
        final RecyclerView values = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor(() -> findText(values, "1.0480") != null);
        assertEquals("1", server.last("product/netvalue/list").param("productId"));
    }

    @Test
    public void searchShowsQuickResultsKeepsTypedKeywordsAndClearsTheHistory() throws Exception {
        CommonActivity a = openProducts();
        AppDriver.tap(a.findViewById(R.id.menu));
        CommonActivity search = next(CommonActivity.class);
        final RecyclerView common = (RecyclerView) search.findViewById(R.id.rcv_common);
        final RecyclerView history = (RecyclerView) search.findViewById(R.id.rcv_history);
        // On opening, the search screen shows three common keywords and one history entry.
        waitFor(() -> common.getAdapter().getItemCount() == 3 && history.getAdapter().getItemCount() == 1);

        EditText input = (EditText) search.findViewById(R.id.et_search_input);
        input.setText("信托");
        final RecyclerView quick = (RecyclerView) search.findViewById(R.id.rcv_quick_search);
        waitFor(() -> quick.isShown() && quick.getAdapter().getItemCount() == 2);
        // Enter on the input starts the search with the typed keyword and opens a result list
        // holding only the matching products.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        CommonActivity result = next(CommonActivity.class);
        final RecyclerView list = (RecyclerView) result.findViewById(R.id.list);
        waitFor(() -> findText(list, "安盈信托五期") != null);
        assertNull(findText(list, "稳健增长一号私募"));
        assertNotNull(findText(result.getWindow().getDecorView(), "搜索结果"));
        AppDriver.tap(result.findViewById(R.id.back));
        assertTrue(result.isFinishing());
        // The server stores the newly typed keyword first, ahead of the earlier one.
        assertEquals(Arrays.asList("信托", "稳健"), ProductRoutes.history);

        // Back on the search screen: the box's ✕ brings the history back, with 清空历史.
        AppDriver.tap(search.findViewById(R.id.iv_delete));
        waitFor(() -> history.getAdapter().getItemCount() == 2 && search.findViewById(R.id.tv_clear).isShown());
        AppDriver.tap(search.findViewById(R.id.tv_clear));
        // Clearing empties both the server's history and the shown list.
        waitFor(ProductRoutes.history::isEmpty);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void aCustomersProductsLoadAgainAfterAFailedLoad() throws Exception {
        CommonActivity clients = AppDriver.openModule(AppDriver.login(), "客户系统", CommonActivity.class);
        final RecyclerView customers = (RecyclerView) clients.findViewById(R.id.rv_list);
        waitFor(() -> findText(customers, "张伟") != null);
        View v = findText(customers, "张伟");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        AppDriver.tap(v);
        CommonActivity detail = next(CommonActivity.class);

        // Overriding this route makes the customer product request fail with status 500, so the
        // list shows its retry text.
        server.on("a/yc/product/customer", r -> {
            r.status = 500;
            return StubServer.fail(500, "服务不可用");
        });
        AppDriver.tap(detail.findViewById(R.id.ll_product));
        final CommonActivity products = next(CommonActivity.class);
        final View root = products.getWindow().getDecorView();
        waitFor(() -> findText(root, "网络异常，点击重试") != null);

        // Registering ProductRoutes again restores the normal product handlers, so the retry
        // succeeds.
        new ProductRoutes().register(server);
        View retry = findText(root, "网络异常，点击重试");
        while (!retry.hasOnClickListeners()) retry = (View) retry.getParent();
        AppDriver.tap(retry);
        final RecyclerView list = (RecyclerView) products.findViewById(R.id.elv_list);
        waitFor(() -> findText(list, "安盈信托二期") != null);
        // The retry requests the same customer's products, with custid 100001.
        assertEquals("100001", server.last("product/customer").param("custid"));
    }
}
