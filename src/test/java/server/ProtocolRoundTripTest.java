package server;

import static org.junit.Assert.assertEquals;

import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ModelUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The wire protocol: the app's request encoding, the server replacement's envelope, the app's parser. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRoundTripTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ApiServer.start();
	}

	@Test
	public void regionListRoundTrip() {
		List<AddressModel> countries = ModelUtils.getModelList("code", "result", AddressModel.class,
				UserDataManager.getAddress("0", "0"), true);
		assertEquals("1", countries.get(0).getRegion_id());
		assertEquals("中国", countries.get(0).getRegion_name());
		List<AddressModel> districts = ModelUtils.getModelList("code", "result", AddressModel.class,
				UserDataManager.getAddress("52", "3"), true);
		assertEquals("500", districts.get(0).getRegion_id());
		// No rows: code 100 with [], an empty list and not a failure
		assertEquals(0, ModelUtils.getModelList("code", "result", AddressModel.class,
				UserDataManager.getAddress("500", "4"), true).size());
	}

	/** para as a multipart text part beside a file part, built by hand as UserDataManager.editHeadImage does. */
	@Test
	public void multipartParaIsDecoded() throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("member_photo", new ByteArrayBody(new byte[] { 1, 2, 3 }, "head.jpg"));
		String inner = "{\"pid\":\"" + Base64Utils.encode("2", 1) + "\",\"layer_id\":\"" + Base64Utils.encode("2", 1) + "\"}";
		entity.addPart("para", new StringBody(Base64Utils.encode(inner, 2)));
		HttpPost post = new HttpPost("http://bookapi.example/regionlist");
		post.setEntity(entity);
		String body = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
		List<AddressModel> cities = ModelUtils.getModelList("code", "result", AddressModel.class, body, true);
		assertEquals("北京市", cities.get(0).getRegion_name());
	}
}
