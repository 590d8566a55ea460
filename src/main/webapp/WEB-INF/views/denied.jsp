<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Access denied</title></head>
<body>
	<h1>Access denied</h1>
	<p>You may not open this page. <a href="/">Home</a></p>
</body>
</html>
