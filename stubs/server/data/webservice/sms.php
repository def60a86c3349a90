<?xml version="1.0" encoding="utf-8"?>
<SubmitResult xmlns="http://106.ihuyi.cn/"><code>2</code><msg>OK</msg><smsid>1001</smsid></SubmitResult>
