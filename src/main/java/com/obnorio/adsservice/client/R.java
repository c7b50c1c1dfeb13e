package com.obnorio.adsservice.client;

public final class R {

	public static final class id {

		public static final int transitionViewFlipper = 2131230720;

	}
	
	
	public static final class anim {

		public static final int infromright =	2130968579;

		public static final int outtoleft =	2130968581;
	}
	
	public static final class string {

		public static final int app_name= 2131099649; 
		
		public static final int hello= 2131099648;
	}
	
	public static final class layout {
	
		public static final int bannerview=2130903040;
		
		public static final int main=2130903051;
	}
}
