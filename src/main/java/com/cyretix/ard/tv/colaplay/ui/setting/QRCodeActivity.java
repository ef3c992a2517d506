package com.cyretix.ard.tv.colaplay.ui.setting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.DensityUtil;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 分享二维码：首页下发的分享地址
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected String getPageTitle() {
        return "分享二维码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected boolean initView() {
        VideoIndexListModel.Share share = MainActivity.share;
        if (share == null || StringUtils.isEmpty(share.url)) {
            showToast("暂无分享内容");
            finishWithResult(RESULT_CANCELED, getIntent());
            return false;
        }
        initTitleBar("分享二维码");
        ((TextView) findViewById(R.id.title_tv)).setText(share.title);
        try {
            ((ImageView) findViewById(R.id.qrcode_iv)).setImageBitmap(createQRCode(share.url, DensityUtil.dpToPx(this, 240)));
        } catch (WriterException e) {
            e.printStackTrace();
            showToast("二维码生成失败");
        }
        return true;
    }

    private Bitmap createQRCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
