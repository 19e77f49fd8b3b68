package com.albetia.hxhk.model;

/**
 * 汉信开放平台 OAuth 的请求与应答
 */
public final class SendOAuth {

	/** 授权码请求，由汉信应用在登录后回传授权码 */
	public static class OAuthCode {
		public String cliendId;
		public String platform;
		public String prompt;
		public String responseMode;
		public String nonce;
		public String responseType;
		public String scope;
		public String redirectUri;
		public String state;
	}

	/** 用授权码换取 access_token 的请求 */
	public static class OAuthToken {
		public String cliendId;
		public String grantType;
		public String clientSecret;
		public String code;
		public String redirectUri;
	}

	/** 汉信应用回传的授权码，hxq 为用户的 openid */
	public static class RespCode {
		public String code;
		public String hxq;
	}

	public static class RespToken {
		public int errCode;
		public String token;
	}

	public static class RespUserInfo {
		public int errCode;
		public String userName;
		public String hxCode;
		public String userHeadImg;
		public String isCertificate;
		public String userPhone;
		public String country;
		public String countryCode;
	}
}
